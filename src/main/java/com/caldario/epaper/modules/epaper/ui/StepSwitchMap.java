/*
 * Maps each ListenSpeakStep constant, by its ordinal, to a fixed case number from 1 to 11, so code
 * can branch on a stable number instead of the ordinal itself. The table is filled once, in the
 * static initializer, when the class is loaded.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.util.ListenSpeakStep;

/**
 * Switch case indices of the listen-speak steps.
 */
class StepSwitchMap
{
    /**
     * Holds one slot per enum constant, indexed by ordinal; a slot not assigned below stays 0. For
     * example, if START has ordinal 0, slot 0 holds 1.
     */
    static final int[] $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep = new int[ListenSpeakStep.values().length];

    static
    {
        // Each assignment has its own try, so a constant absent at run time throws
        // NoSuchFieldError only for its own slot. That slot stays 0 while the rest are still
        // filled.
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.START.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.BIG_QUESTION_STEM.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.SMALL_QUESTION_STEM.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.CHILD_QUESTION_STEM.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.ANSWER.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.END_AUDIO.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.END.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.LOOK_SMALL_QUESTION.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.LOOK_CHILD_QUESTION.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.READY_SMALL_QUESTION.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[ListenSpeakStep.READY_CHILD_QUESTION.ordinal()] = 11;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
