/*
 * Selects categories by list index and reports the current query and the selected index; Category
 * holds a label resource with a path, or a legacy query that doubles as its path.
 */
package com.appspot.swisscodemonkeys.gallery.pick;

public interface Selection {

  void selectCategory(int index);
  String getQuery();
  boolean isSelected(int index);
  
  final class Category {
	  public final int labelRes;
	  public final String query;
	  public final String path;

	  @Deprecated
	  public Category(String query) {
		  this.labelRes = 0;
		  this.query = query;
		  this.path = this.query;
	  }
	  
	  public Category(int labelRes, String path) {
		  this.query = null;
		  this.path = path;
		  this.labelRes = labelRes;
	  }
  }

}
