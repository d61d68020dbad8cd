/*
 * Callback for a tap on a category item, given that category.
 */
package com.milator.duducarolvideos.interfaces;

import com.milator.duducarolvideos.pojo.Categories;

public interface CategoriesClickListener {

    void OnItemClick(Categories category);
}
