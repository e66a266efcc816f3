// Stand-in for the maker's prompt library (com.zalnonex.prompts.Prompts): the exit prompt, which shows nothing.
package com.zalnonex.prompts;

import android.app.Activity;

public final class Prompts {
    public enum Trigger {
        EXIT
    }

    public static final class Prompt {
        Prompt() {
        }
    }

    private Prompts() {
    }

    public static Prompt create(Activity activity, Trigger trigger) {
        return new Prompt();
    }
}
