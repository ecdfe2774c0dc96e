package smy.pck.master;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's jobs, with A_Main started as Android's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  private ActivityController<A_Main> controller;
  private A_Main main;

  @Before
  public void startApp() {
    controller = Robolectric.buildActivity(A_Main.class).setup();
    main = controller.get();
  }

  private GridView grid() {
    return (GridView) main.findViewById(R.id.gridView);
  }

  private String cellText(int position, int id) {
    return ((TextView) grid().getChildAt(position).findViewById(id)).getText().toString();
  }

  @Test
  public void startListsTheFirstCategorysSounds() {
    assertEquals("Scary Sounds", ((TextView) main.findViewById(R.id.title)).getText().toString());
    assertEquals(3, grid().getChildCount());
    assertEquals("Creaky Door", cellText(0, R.id.more_options));
    assertEquals("Wolf Howl", cellText(2, R.id.more_options));
    assertEquals("1 of 3", cellText(0, R.id.counter));
  }
}
