package com.talrarex.suspendedball.utils;

public class SetUpWizardUtil {

    /**
     * Returns true unconditionally, so any check against it passes.
     */
    public static boolean isSetUpWizardComplete(){
        return true;
    }

    private static final String SETUPWIZARD_COMPLETE = "persist.setupwizard.complete";

}
