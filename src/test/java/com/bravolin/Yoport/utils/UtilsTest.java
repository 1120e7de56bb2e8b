/*
 * Checks with Robolectric that Utils.setListViewHeightBasedOnChildren gives a list with an empty
 * adapter a height of 0, even though the list starts at 300 pixels with 2-pixel dividers.
 */
package com.bravolin.Yoport.utils;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aListWithNoRowsIsGivenNoHeight() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Starting from 300 rather than 0 means a height of 0 at the end must come from the method
        // under test.
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new ArrayList<String>()));

        Utils.setListViewHeightBasedOnChildren(list);
        assertEquals(0, list.getLayoutParams().height);
    }
}
