/*
 * A process-wide holder for the key alias. One instance is created eagerly, and its alias stays
 * null until setKeyAlias is called. Reading the alias is package-private.
 */
package sybevel.posteapp.fingerprintdialog;

public class KeyAliasHolder
{
    private static KeyAliasHolder instance = new KeyAliasHolder();
    private String keyAlias = null;

    public static KeyAliasHolder getInstance()
    {
        if (null == instance)
        {
            instance = new KeyAliasHolder();
        }
        return instance;
    }

    public void setKeyAlias(String alias) {
        keyAlias = alias;
    }

    String getKeyAlias()
    {
        return keyAlias;
    }
}
