/*
 * Reports whether the persist.setupwizard.complete system property reads as true, treating an
 * unset property as false.
 */
package com.talrarex.suspendedball.utils;

public class SetUpWizardUtil {

    public static boolean isSetUpWizardComplete(){
        return SystemPropertiesUtil.getBoolean(SETUPWIZARD_COMPLETE, false);
    }

    private static final String SETUPWIZARD_COMPLETE = "persist.setupwizard.complete";

}
