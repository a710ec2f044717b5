package com.mivorio.dev623844.app676173;

import java.util.HashMap;
import java.util.Map;

public final class AdNetworkConfig {
    /**
     * Network name -> whether the app may use it. A network that is absent counts as enabled.
     */
    final Map<String, Boolean> enabledNetworks = new HashMap<String, Boolean>();

    static final class Holder {
        static final AdNetworkConfig INSTANCE = new AdNetworkConfig();
    }

    private AdNetworkConfig() {}

    static AdNetworkConfig getInstance() {
        return Holder.INSTANCE;
    }
}
