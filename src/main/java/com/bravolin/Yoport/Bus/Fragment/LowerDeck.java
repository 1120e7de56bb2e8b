/*
 * Draws the lower deck of a bus seat map and lets the user pick seats on it. It reads the shared
 * AppController seat list and keeps only seats whose z-index is 0. It uses them first to find the
 * highest row and column, then to build one cell per grid position, with an icon chosen by seat
 * shape and state. A click toggles that seat in the SeatMap instance's selection list, which is
 * capped at four and refreshed after each change. getRowColumnCount must run before
 * bindSeatLayout, because the grid size comes from the maxima it sets.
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

public class LowerDeck extends BaseFragment {
  /**
   * llHorizontalView is the outer container from the fragment layout; llVerticalView is replaced
   * by a fresh row container on each pass of bindSeatLayout.
   */
  LinearLayout llHorizontalView, llVerticalView;
  /**
   * Highest row and column index among lower-deck seats; because they start at 0, an empty list
   * still yields a grid of one row and one column.
   */
  int rowCountMax = 0, colCountMax = 0;


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.lower_deck_sleeper_seater, null);
    setWidgetReferences(view);
    // Must come before bindSeatLayout, whose loops run up to the maxima set here.
    getRowColumnCount();
    bindSeatLayout();
    return view;
  }

  private void bindSeatLayout() {
    Utils.LOGE("Tahg", "Lower");
    // Rows run from the highest index down to 0, so row rowCountMax becomes the first child of
    // llHorizontalView; with rowCountMax 3 and colCountMax 4 this builds 4 row containers of 5
    // cells each.
    for (int row = rowCountMax; row >= 0; row--) {
      llVerticalView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lower_deck_vertical_view, null).findViewById(R.id.llLowerDeckVerticalView);
      for (int column = 0; column <= colCountMax; column++) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.seat_map_seat_image_view, null);
        final ImageView ivSeat = (ImageView) view.findViewById(R.id.ivSeatMapSeatImageViewSeat);
        Boolean isRowColumnAvailable = false;
        // Scans the whole list for every cell; if two lower-deck seats share a cell, each is
        // painted in turn and the last one's icon and tag remain.
        for (int i = 0; i < AppController.seatList.size(); i++) {
          if (AppController.seatList.get(i).getRow() == row && AppController.seatList.get(i).getColumn() == column && AppController.seatList.get(i).getZIndex() == 0) {
            Utils.LOGE("Tahg", "Row Column Seat " + row + " " + column);
            isRowColumnAvailable = true;
            setSeatIcon(i, ivSeat);
          }
        }
        if (!isRowColumnAvailable) {
          // Empty cells in the middle row keep their space as the aisle; others collapse
          if (row == rowCountMax - (rowCountMax / 2)) {
            // With rowCountMax 4 the aisle is row 4 - 2 = 2; with rowCountMax 0 it is row 0, so an
            // empty deck shows one invisible cell.
            ivSeat.setVisibility(View.INVISIBLE);
          } else {
            ivSeat.setVisibility(View.GONE);
          }
        }
        // Final copies of the loop counters, so the listener can look the seat up again when
        // tapped.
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
   * Toggles the seat at a cell. The view tag holds the selection state and is set only for
   * selectable seats; the other seats are disabled, so their clicks never arrive.
   */
  public void setSeatSelectedOrNotSelected(int row, int column, ImageView ivSeat) {
    // The chair icon serves only as a size reference: sleepers are resized to its width and twice
    // its height plus 5 px, so a 40×40 chair gives a 40×85 sleeper.
    Drawable drawable = getResources().getDrawable(R.drawable.ic_chair_available);
    for (int i = 0; i < AppController.seatList.size(); i++) {
      if (AppController.seatList.get(i).getRow() == row && AppController.seatList.get(i).getColumn() == column && AppController.seatList.get(i).getZIndex() == 0) {

        // The tag set to TAG_NOT_SELECTED in setSeatIcon is flipped here, so the view itself
        // records whether its seat is in the selection list.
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
        // Runs after every branch, the refused pick included, so SeatMap refreshes from the list
        // as it now stands.
        SeatMap.getInstance().updateSeatSelection();
      }
    }
  }

  @Override
  public boolean onFragmentBackPressed() {
    return false;
  }

  /**
   * Removes only the first entry whose id matches ignoring case; an id not in the list leaves it
   * unchanged.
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
   * Paints one seat by its shape: 1×1 is a chair, and length 2 with width 1 is a sleeper. Any
   * other shape gets no icon and no tag, and is disabled.
   */
  public void setSeatIcon(int i, ImageView ivSeat) {
    Drawable drawable = getResources().getDrawable(R.drawable.ic_chair_available);

    if (AppController.seatList.get(i).getLength() == 1 && AppController.seatList.get(i).getWidth() == 1) {
      if (AppController.seatList.get(i).getAvailable() && !AppController.seatList.get(i).getLadiesSeat()) {
        Picasso.with(getActivity())
            .load(R.drawable.ic_chair_available)
            .into(ivSeat);
        // Only available seats that are not ladies' seats get a tag, and the tag is what
        // setSeatSelectedOrNotSelected reads to toggle them.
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
      // Only z-index 0 seats count, so upper-deck seats never widen this grid. Nothing resets the
      // fields here, so if the view is created again on the same instance the maxima keep their
      // earlier values and can only grow.
      if (AppController.seatList.get(i).getRow() > rowCountMax && AppController.seatList.get(i).getZIndex() == 0) {
        rowCountMax = AppController.seatList.get(i).getRow();
      }

      if (AppController.seatList.get(i).getColumn() > colCountMax && AppController.seatList.get(i).getZIndex() == 0) {
        colCountMax = AppController.seatList.get(i).getColumn();
      }
    }
    Utils.LOGE("TG", "Row Count " + rowCountMax + "Col Count " + colCountMax);
  }

  private void setWidgetReferences(View view) {
    // Must be set before bindSeatLayout, which adds every row container under it.
    llHorizontalView = (LinearLayout) view.findViewById(R.id.llLowerDeckSleeperSeaterHorizontalView);
  }
}
