/*
 * A callback that takes one value and returns nothing.
 */
package cmn;

public interface Consumer<T> {
  void accept(T value);
}
