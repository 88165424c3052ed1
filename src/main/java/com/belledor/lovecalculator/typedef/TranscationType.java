/*
 * Byte codes that choose how BaseActivity.loadFragment commits a fragment. Mode is a source-only
 * annotation that marks int parameters meant to carry one of these codes.
 */
package com.belledor.lovecalculator.typedef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TranscationType {

    public static final byte ADD = 0;
    public static final byte REPLACE = 1;
    public static final byte ADD_TO_BACK_STACK_ADD = 2;
    public static final byte ADD_TO_BACK_STACK_REPLACE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

}
