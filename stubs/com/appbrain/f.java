// Stand-in for the AppBrain SDK (com.appbrain; obfuscated name kept): ad options with a set of listener names.
package com.appbrain;

import java.util.HashSet;
import java.util.Set;

public class f {
    public final Set<String> a = new HashSet<String>();
}
