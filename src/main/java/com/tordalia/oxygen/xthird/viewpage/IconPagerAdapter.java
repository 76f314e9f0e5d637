/*
 * Lets TabFixedPageIndicator put each page's icon above its title.
 */
package com.tordalia.oxygen.xthird.viewpage;

/** A pager adapter whose pages each have an icon for their tab. */
public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
