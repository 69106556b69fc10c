// Stand-in for the weigan LoopView library's OnItemSelectedListener: told the index of the item the
// wheel settled on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
