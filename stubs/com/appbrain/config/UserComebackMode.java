// Stand-in for the AppBrain SDK (com.appbrain.config.UserComebackMode). The ordinal is stored, so the order stays.
package com.appbrain.config;

public enum UserComebackMode {
    FROM_DASHBOARD,
    OFF,
    ON
}
