package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

/** Rewards paid into the hint wallet (the same balance as HintViewModel), with the state of the reward dialog showing. */
public final class RewardViewModel extends LocalWalletViewModel {
    public static final int DEFAULT_STATE = 0;

    public final MutableLiveData<Integer> rewardCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> state = new MutableLiveData<>(DEFAULT_STATE);

    public RewardViewModel(Application application) {
        super(application, "prefHintCount");
        reload();
    }

    @Override
    protected void publish(int balance) {
        rewardCount.setValue(balance);
    }

    public void addReward(int amount) {
        add(amount);
    }

    public void setState(int value) {
        state.setValue(value);
    }
}
