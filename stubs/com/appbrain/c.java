// Stand-in for the AppBrain SDK (com.appbrain; obfuscated name kept): the ad service that takes ad options.
package com.appbrain;

public interface c {
    void a(f options);
}
