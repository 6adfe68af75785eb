package sybevel.posteapp.melvetor.login.network.model.sca;

import java.util.List;

/**
 * Holds two instrument lists, postepay and conti, plus the flags and values grouped under the
 * section comments below. Every field has a plain getter and setter with no checks. Unset booleans
 * read as false, the int reads as 0, and the lists and registerToken read as null.
 */
public class WalletVerificaOnboardingResponseBody {

    /**
     * getPostepay and setPostepay pass this same list object rather than a copy, so a caller's
     * later changes to it show up here too.
     */
    private List<StrumentoSCA> postepay;
    private List<StrumentoSCAConti> conti;

    //riallinemento dati
    private boolean syncWalletRequired;
    private boolean deletePosteIDRequired;
    private String registerToken;

    //onboarding
    private boolean migrationRequired;
    /**
     * A plain int with no unit recorded in this class. Zero is both the default and a valid value,
     * so callers cannot tell an unset value from an explicit 0.
     */
    private int onboardingRequiredSkipTime;
    private boolean onboardingRequired;

    //nuova libreria
    private boolean sh2LibSyncRequired;

    /**
     * Sits outside the commented groups. Like the other flags, it is false unless set.
     */
    private boolean quaterenWorkMode;

    public List<StrumentoSCA> getPostepay() {
        return postepay;
    }

    public void setPostepay(List<StrumentoSCA> postepay) {
        this.postepay = postepay;
    }

    public boolean isSyncWalletRequired() {
        return syncWalletRequired;
    }

    public void setSyncWalletRequired(boolean syncWalletRequired) {
        this.syncWalletRequired = syncWalletRequired;
    }

    public boolean isDeletePosteIDRequired() {
        return deletePosteIDRequired;
    }

    public void setDeletePosteIDRequired(boolean deletePosteIDRequired) {
        this.deletePosteIDRequired = deletePosteIDRequired;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public int getOnboardingRequiredSkipTime() {
        return onboardingRequiredSkipTime;
    }

    public void setOnboardingRequiredSkipTime(int onboardingRequiredSkipTime) {
        this.onboardingRequiredSkipTime = onboardingRequiredSkipTime;
    }

    public boolean isMigrationRequired() {
        return migrationRequired;
    }

    public void setMigrationRequired(boolean migrationRequired) {
        this.migrationRequired = migrationRequired;
    }

    public boolean isOnboardingRequired() {
        return onboardingRequired;
    }

    public void setOnboardingRequired(boolean onboardingRequired) {
        this.onboardingRequired = onboardingRequired;
    }

    public boolean isSh2LibSyncRequired() {
        return sh2LibSyncRequired;
    }

    public void setSh2LibSyncRequired(boolean sh2LibSyncRequired) {
        this.sh2LibSyncRequired = sh2LibSyncRequired;
    }

    public List<StrumentoSCAConti> getConti() {
        return conti;
    }

    public void setConti(List<StrumentoSCAConti> conti) {
        this.conti = conti;
    }

    public boolean isQuaterenWorkMode() {
        return quaterenWorkMode;
    }

    public void setQuaterenWorkMode(boolean quaterenWorkMode) {
        this.quaterenWorkMode = quaterenWorkMode;
    }
}
