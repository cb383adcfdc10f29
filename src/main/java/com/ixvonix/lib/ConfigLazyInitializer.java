package com.ixvonix.lib;

public final class ConfigLazyInitializer extends LambdaBase implements Function0 {

    public static final ConfigLazyInitializer INSTANCE = new ConfigLazyInitializer();

    public ConfigLazyInitializer() {
        super(0);
    }

    /**
     * Reads rankingData from the shared RankingViewModel each time it is invoked.
     */
    @Override
    public final Object invoke() {
        return ((RankingViewModel) RankingViewModels.shared.getValue()).rankingData;
    }
}
