/*
 * Smaato dependency-injection factory whose get picks one of three DiMacros providers by the type
 * fixed at construction.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class MacroClassFactory implements ClassFactory {
    public final int type;

    public MacroClassFactory(int i) {
        this.type = i;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        // Types 0 and 1 use DiMacros.b and DiMacros.j; any other value uses DiMacros.k.
        switch (this.type) {
            case 0:
                return DiMacros.b(diConstructor);
            case 1:
                return DiMacros.j(diConstructor);
            default:
                return DiMacros.k(diConstructor);
        }
    }
}
