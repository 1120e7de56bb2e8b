/*
 * Builds a fare summary from tax results held statically on AppController, multiplying each
 * per-passenger amount by the adult, child and infant counts read from the FlightSearch instance.
 * onCreateView binds the widgets and then calls setValue, which assigns the outbound totals to the
 * float fields and writes them to the labels. For a domestic round trip, setReturnValue then runs
 * and adds the return leg's amounts onto those same fields with +=, rewriting every label. That
 * order is required, because the return pass adds to the totals setValue has just assigned.
 */
package com.bravolin.Yoport.flight.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.model.taxDetails.AdultTax;
import com.bravolin.Yoport.flight.model.taxDetails.ChildTax;
import com.bravolin.Yoport.flight.model.taxDetails.InfantTax;
import com.bravolin.Yoport.flight.model.taxDetails.TaxResFlightSegment;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.ui.BaseFragment;

import java.util.HashMap;

public class FareBreakUp extends BaseFragment {

    TextView tvFareRules;
    LinearLayout llChildBaseFare;
    LinearLayout llInfantBaseFare;
    LinearLayout llDiscount;
    LinearLayout llHandlingCharges;
    TextView tvAdultBaseFareTitle;
    TextView tvAdultBaseFare;
    TextView tvChildBaseFareTitle;
    TextView tvChildBaseFare;
    TextView tvInfantBaseFareTitle;
    TextView tvInfantBaseFare;
    TextView tvTaxAndChargesTitle;
    TextView tvTaxAndCharges;
    TextView tvTransactionFee;
    TextView tvServiceFee;
    TextView tvTotalFare;
    /**
     * Running totals shared by setValue and setReturnValue; each is a sum of whole-unit amounts
     * times passenger counts, later shown with two decimals.
     */
    float adultBaseFare;
    float childBaseFare;
    float infantBaseFare;
    float taxAndChargesTotal;
    ProgressDialog progressDialog;
    ApiInterface apiService;
    HashMap<String, String> fareDetails;
    float transactionFee;
    float serviceFee;
    float totalAmount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so any layout params on the root element of the layout are
        // not applied.
        View v = inflater.inflate(R.layout.fare_break_up_fragment, null);
        tvFareRules = (TextView) v.findViewById(R.id.tvFareRulesFragmentFareRules);
        // Widgets must be bound before setValue, which writes to them without null checks.
        setWidgetReferences(v);
        setValue();


        // Only a checked round-trip box together with a domestic search adds the return leg;
        // international round trips show the outbound fare data alone.
        if (FlightSearch.getInstance().cbRoundTrip.isChecked() && FlightSearch.getInstance().isDomestic) {
            setReturnValue();
        }

        return v;
    }

    private void setWidgetReferences(View v) {
        tvAdultBaseFareTitle = (TextView) v.findViewById(R.id.tvFareDetailsDialogAdultBaseFareTitle);
        tvAdultBaseFare = (TextView) v.findViewById(R.id.tvFareDetailsDialogAdultBaseFare);
        tvChildBaseFareTitle = (TextView) v.findViewById(R.id.tvFareDetailsDialogChildBaseFareTitle);
        tvChildBaseFare = (TextView) v.findViewById(R.id.tvFareDetailsDialogChildBaseFare);
        tvInfantBaseFareTitle = (TextView) v.findViewById(R.id.tvFareDetailsDialogInfantBaseFareTitle);
        tvInfantBaseFare = (TextView) v.findViewById(R.id.tvFareDetailsDialogInfantBaseFare);
        tvTaxAndChargesTitle = (TextView) v.findViewById(R.id.tvFareDetailsDialogTaxAndChargesTitle);
        tvTaxAndCharges = (TextView) v.findViewById(R.id.tvFareDetailsDialogTaxAndCharges);
        tvTotalFare = (TextView) v.findViewById(R.id.tvFareDetailsDialogTotalFare);

        tvTransactionFee = (TextView) v.findViewById(R.id.tvFareDetailsDialogDiscount);
        tvServiceFee = (TextView) v.findViewById(R.id.tvFareDetailsDialogHandlingCharge);

        llChildBaseFare = (LinearLayout) v.findViewById(R.id.llFareDetailsDialogChildBaseFare);
        llInfantBaseFare = (LinearLayout) v.findViewById(R.id.llFareDetailsDialogInfantBaseFare);
        llDiscount = (LinearLayout) v.findViewById(R.id.llFareDetailsDialogDiscount);
        llHandlingCharges = (LinearLayout) v.findViewById(R.id.llFareDetailsDialogHandlingCharge);
    }

    private void setValue() {
        AdultTax adultTax;
        ChildTax childTax;
        InfantTax infantTax;
        // Any non-null LCC flag, including false, or a domestic search selects taxOutput.
        // fscTaxOutput is read only when the flag is null on an international search.
        if (AppController.selectedOngoingFlight.getIsLCCFlight() != null || FlightSearch.getInstance().isDomestic) {   //For LCC or domestic fare
            // Only the first tax segment is read; an empty segment list throws here.
            adultTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getAdultTax();
            childTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getChildTax();
            infantTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getInfantTax();
        } else {   //For FSC fare
            adultTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getAdultTax();
            childTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getChildTax();
            infantTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getInfantTax();
        }

        //calculate adult total fare
        adultBaseFare = (adultTax.getFareBreakUpDetails().getBasicAmount().intValue() * FlightSearch.getInstance().adult);
        // Each amount passes through intValue(), which drops any fraction before the multiply. For
        // example, a basic amount of 1500.75 with 2 adults gives 1500 * 2 = 3000, shown as
        // "3000.00". These adult lines use plain assignment, so they reset the totals left by any
        // earlier run.
        taxAndChargesTotal = adultTax.getFareBreakUpDetails().getTotalTaxAmount().intValue() * FlightSearch.getInstance().adult;
        transactionFee = adultTax.getFareBreakUpDetails().getTransactionFee().intValue() * FlightSearch.getInstance().adult;
        serviceFee = adultTax.getFareBreakUpDetails().getServiceCharge().intValue() * FlightSearch.getInstance().adult;
        // totalAmount sums the gross amounts from the response; it is not rebuilt from the base,
        // tax and fee figures shown above it.
        totalAmount = adultTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().adult;

        // The titles show the counts even when a count is zero, e.g. "Child X 0".
        tvAdultBaseFareTitle.setText("Adult X " + FlightSearch.getInstance().adult);
        tvChildBaseFareTitle.setText("Child X " + FlightSearch.getInstance().child);
        tvInfantBaseFareTitle.setText("Infant X " + FlightSearch.getInstance().infant);

        //show adult basic fare
        tvAdultBaseFare.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", adultBaseFare));

        // A child tax block adds to every running total and makes the child row visible. Without
        // one, the row's visibility is left as the layout set it and only the text is zeroed.
        if (childTax != null) { // if child is not null
            childBaseFare = (childTax.getFareBreakUpDetails().getBasicAmount().intValue() * FlightSearch.getInstance().child);
            taxAndChargesTotal += (childTax.getFareBreakUpDetails().getTotalTaxAmount().intValue() * FlightSearch.getInstance().child);
            transactionFee += (childTax.getFareBreakUpDetails().getTransactionFee().intValue() * FlightSearch.getInstance().child);
            serviceFee += (childTax.getFareBreakUpDetails().getServiceCharge().intValue() * FlightSearch.getInstance().child);
            totalAmount += (childTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().child);

            llChildBaseFare.setVisibility(View.VISIBLE);
            tvChildBaseFare.setText(getResources().getString(R.string.rs) + " " +
                    String.format("%.2f", childBaseFare));
        } else  // if child is null show child base fare 0.00
            tvChildBaseFare.setText(getResources().getString(R.string.rs) + " 0.00");

        // Mirrors the child branch for infants, using the infant count as the multiplier.
        if (infantTax != null) { // if infant is not null
            infantBaseFare = (infantTax.getFareBreakUpDetails().getBasicAmount().intValue() * FlightSearch.getInstance().infant);
            taxAndChargesTotal += (infantTax.getFareBreakUpDetails().getTotalTaxAmount().intValue() * FlightSearch.getInstance().infant);
            transactionFee += (infantTax.getFareBreakUpDetails().getTransactionFee().intValue() * FlightSearch.getInstance().infant);
            serviceFee += (infantTax.getFareBreakUpDetails().getServiceCharge().intValue() * FlightSearch.getInstance().infant);
            totalAmount += (infantTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().infant);

            llInfantBaseFare.setVisibility(View.VISIBLE);
            tvInfantBaseFare.setText(getResources().getString(R.string.rs) + " " +
                    String.format("%.2f", infantBaseFare));
        } else // if infant is null show infant base fare 0.00
            tvInfantBaseFare.setText(getResources().getString(R.string.rs) + " 0.00");


        //show tax
        tvTaxAndChargesTitle.setText("Tax Charge");
        // String.format without a Locale uses the device default, so the decimal separator can be
        // a comma on some locales.
        tvTaxAndCharges.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", taxAndChargesTotal));

        // The transaction fee goes into the view bound to the discount row id, and the service fee
        // goes into the handling-charge row.
        tvTransactionFee.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", transactionFee));

        tvServiceFee.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", serviceFee));

        tvTotalFare.setText("Total Amount " + getResources().getString(R.string.rs) + " " +
                String.format("%.2f", totalAmount));
    }

    /**
     * Reads the return leg from taxOutputReturn, whatever the LCC flag is, and adds it onto the
     * outbound totals. For example, an outbound adult base of 3000 plus a return basic amount of
     * 1200 for 2 adults gives 3000 + 2400 = 5400.
     */
    private void setReturnValue() {

        // As on the outbound side, only the first return segment is used.
        AdultTax adultTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getAdultTax();
        ChildTax childTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getChildTax();
        InfantTax infantTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getInfantTax();

        //calculate adult total fare
        adultBaseFare += (adultTax.getFareBreakUpDetails().getBasicAmount().intValue() * FlightSearch.getInstance().adult);
        taxAndChargesTotal += (adultTax.getFareBreakUpDetails().getTotalTaxAmount().intValue() * FlightSearch.getInstance().adult);
        transactionFee += (adultTax.getFareBreakUpDetails().getTransactionFee().intValue() * FlightSearch.getInstance().adult);
        serviceFee += (adultTax.getFareBreakUpDetails().getServiceCharge().intValue() * FlightSearch.getInstance().adult);
        totalAmount += (adultTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().adult);

        //show adult basic fare
        tvAdultBaseFare.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", adultBaseFare));

        // childBaseFare is increased from the value setValue left in it. If the return leg has no
        // child tax, the child row keeps showing the outbound figure.
        if (childTax != null) { // if child is not null
            childBaseFare += (childTax.getFareBreakUpDetails().getBasicAmount().intValue() * FlightSearch.getInstance().child);
            taxAndChargesTotal += (childTax.getFareBreakUpDetails().getTotalTaxAmount().intValue() * FlightSearch.getInstance().child);
            transactionFee += (childTax.getFareBreakUpDetails().getTransactionFee().intValue() * FlightSearch.getInstance().child);
            serviceFee += (childTax.getFareBreakUpDetails().getServiceCharge().intValue() * FlightSearch.getInstance().child);
            totalAmount += (childTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().child);

            llChildBaseFare.setVisibility(View.VISIBLE);
            tvChildBaseFare.setText(getResources().getString(R.string.rs) + " " +
                    String.format("%.2f", childBaseFare));
        }

        // Same accumulation for infants; no else branch, so a missing infant tax on the return leg
        // leaves the outbound infant text in place.
        if (infantTax != null) { // if infant is not null
            infantBaseFare += (infantTax.getFareBreakUpDetails().getBasicAmount().intValue() * FlightSearch.getInstance().infant);
            taxAndChargesTotal += (infantTax.getFareBreakUpDetails().getTotalTaxAmount().intValue() * FlightSearch.getInstance().infant);
            transactionFee += (infantTax.getFareBreakUpDetails().getTransactionFee().intValue() * FlightSearch.getInstance().infant);
            serviceFee += (infantTax.getFareBreakUpDetails().getServiceCharge().intValue() * FlightSearch.getInstance().infant);
            totalAmount += (infantTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().infant);

            llInfantBaseFare.setVisibility(View.VISIBLE);
            tvInfantBaseFare.setText(getResources().getString(R.string.rs) + " " +
                    String.format("%.2f", infantBaseFare));
        }

        //show tax
        tvTaxAndCharges.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", taxAndChargesTotal));

        tvTransactionFee.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", transactionFee));

        tvServiceFee.setText(getResources().getString(R.string.rs) + " " +
                String.format("%.2f", serviceFee));

        tvTotalFare.setText("Total Amount " + getResources().getString(R.string.rs) + " " +
                String.format("%.2f", totalAmount));
    }

    /**
     * Returns false on every call; this fragment does no back-press handling of its own.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

}
