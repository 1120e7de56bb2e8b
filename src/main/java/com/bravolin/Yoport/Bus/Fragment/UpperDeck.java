/*
 * Builds the upper-deck seat grid and handles seat picks on it, in the same way as LowerDeck but
 * only for seats whose z-index is 1. getRowColumnCount scans AppController's seat list for the
 * highest upper-deck row and column. bindSeatLayout then lays out one cell per position, painting
 * each through setSeatIcon and wiring its click to setSeatSelectedOrNotSelected. Selections go
 * into the SeatMap instance's list, which is shared with the lower deck, holds at most four seats,
 * and is refreshed through updateSeatSelection after every tap on a seat.
 */
package com.bravolin.Yoport.Bus.Fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.Bus.Activity.SeatMap;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class UpperDeck extends BaseFragment {
  /**
   * llHorizontalView holds the whole grid; llVerticalView is reassigned to a new row container for
   * each row built.
   */
  LinearLayout llHorizontalView, llVerticalView;
  /**
   * rowCountMax and colCountMax are the highest upper-deck indices, set by getRowColumnCount and
   * used as inclusive loop bounds in bindSeatLayout.
   */
  int rowCountMax = 0, colCountMax = 0, rowCountMinimum = 0, colCountMinimum = 0;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the same layout and container id as the lower deck; only the z-index filter below
    // differs.
    View view = inflater.inflate(R.layout.lower_deck_sleeper_seater, null);
    setWidgetReferences(view);
    getRowColumnCount();
    bindSeatLayout();
    return view;
  }

  private void bindSeatLayout() {
    Utils.LOGE("Tahg", "Upper");
    // Counts down, so the highest row is added first; rowCountMax 2 with colCountMax 3 gives 3
    // rows of 4 cells.
    for (int row = rowCountMax; row >= 0; row--) {
      llVerticalView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lower_deck_vertical_view, null).findViewById(R.id.llLowerDeckVerticalView);
      for (int column = 0; column <= colCountMax; column++) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.seat_map_seat_image_view, null);
        final ImageView ivSeat = (ImageView) view.findViewById(R.id.ivSeatMapSeatImageViewSeat);
        Boolean isRowColumnAvailable = false;
        // Every cell checks the full list; when several upper-deck seats share a position, the
        // last one painted decides the icon and tag.
        for (int i = 0; i < AppController.seatList.size(); i++) {
          if (AppController.seatList.get(i).getRow() == row && AppController.seatList.get(i).getColumn() == column && AppController.seatList.get(i).getZIndex() == 1) {
            Utils.LOGE("Tahg", "Row Column Seat " + row + " " + column);

            isRowColumnAvailable = true;
            setSeatIcon(i, ivSeat);

          }
        }
        if (!isRowColumnAvailable) {
          // Empty cells in the middle row keep their space as the aisle; others collapse
          if (row == rowCountMax - (rowCountMax / 2)) {
            // With rowCountMax 5 the aisle is row 5 - 2 = 3, because integer division drops the
            // half.
            ivSeat.setVisibility(View.INVISIBLE);
          } else {
            ivSeat.setVisibility(View.GONE);
          }
        }
        // The listener needs final values to find this cell's seat again at click time.
        final int finalRow = row;
        final int finalColumn = column;
        ivSeat.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            setSeatSelectedOrNotSelected(finalRow, finalColumn, ivSeat);
          }
        });
        llVerticalView.addView(view);
      }
      llHorizontalView.addView(llVerticalView);
    }
  }

  /**
   * Flips a seat between selected and not selected by its view tag. Only selectable seats carry a
   * tag; the rest are disabled and receive no clicks.
   */
  public void setSeatSelectedOrNotSelected(int row, int column, ImageView ivSeat) {
    // Gives the reference size for sleepers: the chair's width and twice its height plus 5 px.
    Drawable drawable = getResources().getDrawable(R.drawable.ic_chair_available);
    for (int i = 0; i < AppController.seatList.size(); i++) {
      if (AppController.seatList.get(i).getRow() == row && AppController.seatList.get(i).getColumn() == column && AppController.seatList.get(i).getZIndex() == 1) {

        // Reads the tag written by setSeatIcon; a seat tagged TAG_SELECTED is taken out of the
        // list and repainted as available.
        if (ivSeat.getTag().equals(Constants.TAG_SELECTED)) {
          ivSeat.setTag(Constants.TAG_NOT_SELECTED);
          removeSelection(AppController.seatList.get(i).getId());
          if (AppController.seatList.get(i).getLength() == 1 && AppController.seatList.get(i).getWidth() == 1) {

            Picasso.with(getActivity())
                .load(R.drawable.ic_chair_available)
                .into(ivSeat);

          } else if (AppController.seatList.get(i).getLength() == 2 && AppController.seatList.get(i).getWidth() == 1) {
            Picasso.with(getActivity()).load(R.drawable.ic_sleeper_available)
                .resize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + drawable.getIntrinsicHeight() + 5)
                .into(ivSeat);
          }
        } else if (SeatMap.getInstance().selectedSeatList.size() < 4) {
          ivSeat.setTag(Constants.TAG_SELECTED);
          // Pairs the seat id with its fare, turned to text by concatenating an empty string.
          HashMap<String, String> map = new HashMap<>();
          map.put(Constants.SeatNo, AppController.seatList.get(i).getId());
          map.put(Constants.SeatFare, AppController.seatList.get(i).getFare() + "");
          SeatMap.getInstance().selectedSeatList.add(AppController.seatList.get(i));
          if (AppController.seatList.get(i).getLength() == 1 && AppController.seatList.get(i).getWidth() == 1) {
            Picasso.with(getActivity()).load(R.drawable.ic_seat__green).into(ivSeat);

          } else if (AppController.seatList.get(i).getLength() == 2 && AppController.seatList.get(i).getWidth() == 1) {
            Picasso.with(getActivity()).load(R.drawable.seat_green)
                .resize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + drawable.getIntrinsicHeight() + 5)
                .into(ivSeat);
          }
        } else {
          Utils.showSnackBar(llHorizontalView, "Maximum 4 Passenger Allowed");
        }
        // Called for every matching seat, whether it was added, removed or refused, so SeatMap
        // shows the list's current contents.
        SeatMap.getInstance().updateSeatSelection();
      }
    }

  }

  /**
   * Stops at the first entry whose id equals seatNumber ignoring case; nothing changes if none
   * match.
   */
  private void removeSelection(String seatNumber) {
    for (int j = 0; j < SeatMap.getInstance().selectedSeatList.size(); j++) {
      if (SeatMap.getInstance().selectedSeatList.get(j).getId().equalsIgnoreCase(seatNumber)) {
        SeatMap.getInstance().selectedSeatList.remove(j);
        break;
      }
    }
  }

  /**
   * Chooses the icon by shape. A 1×1 seat is a chair; a seat of length 2 and width 1 is a sleeper
   * drawn at double height; any other shape keeps the default image and no tag, and is disabled.
   */
  public void setSeatIcon(int i, ImageView ivSeat) {
    Drawable drawable = getResources().getDrawable(R.drawable.ic_chair_available);

    if (AppController.seatList.get(i).getLength() == 1 && AppController.seatList.get(i).getWidth() == 1) {
      if (AppController.seatList.get(i).getAvailable() && !AppController.seatList.get(i).getLadiesSeat()) {
        Picasso.with(getActivity())
            .load(R.drawable.ic_chair_available)
            .into(ivSeat);
        ivSeat.setTag(Constants.TAG_NOT_SELECTED);
      }else if (AppController.seatList.get(i).getAvailable() && AppController.seatList.get(i).getLadiesSeat()) {
        Picasso.with(getActivity())
            .load(R.drawable.ic_seat_ladies)
            .into(ivSeat);
        ivSeat.setEnabled(false);
      } else {
        ivSeat.setEnabled(false);
        Picasso.with(getActivity())
            .load(R.drawable.ic_seat_not_available)
            .into(ivSeat);
      }
    } else if (AppController.seatList.get(i).getLength() == 2 && AppController.seatList.get(i).getWidth() == 1) {
      if (AppController.seatList.get(i).getAvailable() && !AppController.seatList.get(i).getLadiesSeat()) {
        // This tag is what makes the sleeper toggleable; the ladies and unavailable branches leave
        // the tag unset and disable the view.
        ivSeat.setTag(Constants.TAG_NOT_SELECTED);
        Picasso.with(getActivity())
            .load(R.drawable.ic_sleeper_available)
            .resize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + drawable.getIntrinsicHeight() + 5)
            .into(ivSeat);
      } else if (AppController.seatList.get(i).getAvailable() && AppController.seatList.get(i).getLadiesSeat()) {
        ivSeat.setEnabled(false);
        Picasso.with(getActivity())
            .load(R.drawable.seat_purple)
            .resize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + drawable.getIntrinsicHeight() + 5)
            .into(ivSeat);
      } else {
        ivSeat.setEnabled(false);
        Picasso.with(getActivity())
            .load(R.drawable.seat_greay)
            .resize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + drawable.getIntrinsicHeight() + 5)
            .into(ivSeat);
      }
    } else {
      ivSeat.setEnabled(false);
    }
  }

  private void getRowColumnCount() {
    for (int i = 0; i < AppController.seatList.size(); i++) {
      // Only z-index 1 seats set the maxima; the fields are never cleared here, so a second view
      // creation on the same instance can only raise them.
      if (AppController.seatList.get(i).getRow() > rowCountMax && AppController.seatList.get(i).getZIndex() == 1) {
        rowCountMax = AppController.seatList.get(i).getRow();
      }

      if (AppController.seatList.get(i).getColumn() > colCountMax && AppController.seatList.get(i).getZIndex() == 1) {
        colCountMax = AppController.seatList.get(i).getColumn();
      }
    }
    Utils.LOGE("TG", "Row Count " + rowCountMax + "Col Count " + colCountMax);
  }

  private void setWidgetReferences(View view) {
    // Must run before bindSeatLayout, which fills this container with row containers.
    llHorizontalView = (LinearLayout) view.findViewById(R.id.llLowerDeckSleeperSeaterHorizontalView);
  }

  /**
   * Returns false on every call, with no back-press handling of its own.
   */
  @Override
  public boolean onFragmentBackPressed() {
    return false;
  }
}
