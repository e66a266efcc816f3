package scm.list;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries loaded so far, plus the loader's position for the next page.
 */
public class ItemList<T> {

  public Object cursor;
  public final List<T> entries = new ArrayList<>();
}
