package unnamed;

/**
 * The domain an account may sign for: "." plus the registrable domain of the namespace's host
 * (public suffixes from SuffixList when its list is on the class path, else the last two labels).
 */
public final class DomainResolver {

    private static SuffixList list;

    private DomainResolver() {
    }

    public static String resolve(String namespace) {
        String host = namespace;
        try {
            host = new ProvisioningDoc(namespace).getHost();
        } catch (AccuracyFilter e) {
            // a bare host name
        }
        host = host.toLowerCase();
        if (list == null) {
            list = new SuffixList();
        }
        String[] labels = host.split("\\.");
        int keep = Math.min(2, labels.length);
        for (int i = 0; i < labels.length; i++) {
            String suffix = join(labels, i);
            if (SuffixList.exceptionSuffixes.contains(suffix)) {
                keep = labels.length - i;
                break;
            }
            if (SuffixList.suffixes.contains(suffix)
                    || (i + 1 < labels.length && SuffixList.wildcardSuffixes.contains(join(labels, i + 1)))) {
                keep = Math.min(labels.length, labels.length - i + 1);
                break;
            }
        }
        return "." + join(labels, labels.length - keep);
    }

    private static String join(String[] labels, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < labels.length; i++) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(labels[i]);
        }
        return sb.toString();
    }
}
