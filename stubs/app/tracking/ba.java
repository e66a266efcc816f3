// Stand-in for the AppBrain SDK (app.tracking.ba; obfuscated name kept): the "More apps" promotion.
package app.tracking;

public class ba {
    public ba(String label) {
    }
}
