/*
 * Keyframe animation for Lottie text documents that ignores progress and returns each keyframe's
 * start value, so the text holds until the next keyframe.
 */
package com.ixvonix.lib;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public final class DocumentKeyframes extends KeyframeAnimationBase {

    public DocumentKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public final Object getValue(AnimationKeyframe keyframe, float keyframeProgress) {
        return (DocumentData) keyframe.startValue;
    }
}
