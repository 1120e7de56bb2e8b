/*
 * Static helpers used across the app: network-state checks, dialogs, toasts and snackbars, device
 * and local IP lookup, date string formatting, comparison and shifting, input checks, XML and JSON
 * value extraction, blocking HTTP POST and GET calls, a social page launcher and view layout
 * helpers. Dates pass between methods as strings, mostly in dd/MM/yyyy form: getCurrentDate and
 * formatDate(int, int, int) produce that form, and the check and change methods parse it back.
 * Three public static flags hold mutable process-wide state. Most failures are caught and turned
 * into fallback returns such as false, null, an empty string or text starting with "error".
 */
package com.bravolin.Yoport.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bravolin.Yoport.dialog.AlertDialogCustom;
import com.bravolin.Yoport.dialog.AlertDialogHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Utils {

	/**
	 * Public and mutable; no method in this class reads it, so LOGE discards messages whatever its
	 * value.
	 */
	public static Boolean isLogEnable = true;
	/**
	 * Process-wide flags with no reader or writer in this class; a change made anywhere is seen by
	 * every caller in the process.
	 */
	public static Boolean isBookingCompleted = false;
	public static Boolean isBoardingPointDetailsStored = false;


	/**
	 * Methode to check Internet Connection
	 *
	 * @param activity
	 */
	public static boolean isOnline(Context activity) {

		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Connected-or-connecting counts as online, so a link still being set up returns true;
		// with no active network the info is null and the result is false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

	/**
	 * Methode to check Internet Connection
	 *
	 * @param activity
	 */
	public static boolean isOnlineWithAlert(Context activity) {

		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Applies the same connected-or-connecting test as isOnline and returns the same result
		// for the same network state.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}


	public static void showAlert(Context ctx, String title, String message) {
		AlertDialogCustom builder = new AlertDialogCustom(ctx, title, message);
		builder.show();
	}

	public static void showAlertWithHandler(Context ctx, String title, String okButtonLabel, String cancelButtonLabel, String message, Boolean isCancelRequired, Handler handler, int responseCode) {
		// The handler and responseCode are passed through with the labels and cancel flag;
		// AlertDialogHandler decides which button, if any, messages the handler.
		AlertDialogHandler builder = new AlertDialogHandler(ctx, title, okButtonLabel, cancelButtonLabel, message, isCancelRequired, handler, responseCode);
		builder.show();
	}

	public static void showToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	public static void showSnackBar(View view, String message) {
		// LENGTH_INDEFINITE never times out, so the bar stays until its OK action is pressed.
		final Snackbar snackBar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
		snackBar.setAction("OK", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// snackBar is final so the listener can dismiss the very bar it belongs to.
				snackBar.dismiss();
			}
		});
		snackBar.show();
	}

	public static void showSnackBarWithHandler(View view, String message, final Handler handler, final int responseCode) {
		final Snackbar snackBar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
		snackBar.setAction("OK", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The message is posted before dismissing; handler must be non-null or the click
				// throws a NullPointerException.
				handler.sendEmptyMessage(responseCode);
				snackBar.dismiss();
			}
		});
		snackBar.show();
	}

	// Logging is disabled; messages are discarded.
	public static void LOGE(String TAG, String message) {
	}

	public static String getIMEI(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Whatever getDeviceId returns, null included, is passed back unchanged.
		return telephonyManager.getDeviceId();
	}

	public static String getLocalIpAddress() {
		// Stays empty when no address passes the filters below.
		String sLocalIpAddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String sIpAddress = inetAddress.getHostAddress().toString();
						// Loopback addresses and those whose text starts with fe80:, ::127. or
						// ::172. are skipped.
						if(sIpAddress.startsWith("fe80:")||
								sIpAddress.startsWith("::127.")||
								sIpAddress.startsWith("::172.")
								)
						{
							continue;
						}
						// Overwritten on every qualifying address, so the last one enumerated
						// across all interfaces wins.
						sLocalIpAddress = sIpAddress;
					}
				}
			}
		} catch (SocketException ex) {

			// An interface enumeration failure returns null rather than the empty string.
			sLocalIpAddress = null;
		}
		return sLocalIpAddress;
	}


	public static String getDbDate() {
		// checkIsUpdateDate parses with this same pattern, so the two must stay identical; MMM and
		// aa follow the default locale, so a stored string parses back only under a locale that
		// writes them the same way.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm:ss aa");
		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return simpleDateFormat.format(calendar.getTime());
	}


	public static String getCurrentDate() {
		String strSelectedDate;
		// Today as dd/MM/yyyy, the baseline the current-date comparisons parse.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		strSelectedDate = formatter.format(calendar.getTime());
		return strSelectedDate;
	}


	public static String getCurrentDate(String format) {
		String strSelectedDate;
		// An invalid pattern throws IllegalArgumentException from this constructor, since nothing
		// here catches it.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		strSelectedDate = formatter.format(calendar.getTime());
		return strSelectedDate;
	}


	public static Boolean checkIsUpdateDate(String dbDateStr, String masterUpdationDateStr) {
		LOGE("Date", "Last Update Date  " + dbDateStr + "  " + masterUpdationDateStr);

		// Both strings are expected in the getDbDate pattern.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm:ss aa");

		// A missing master date is taken to mean an update is due.
		if (masterUpdationDateStr == null) {
			return true;
		} else {
			try {
				Date dbDate = simpleDateFormat.parse(dbDateStr);
				Date masterUpdationDate = simpleDateFormat.parse(masterUpdationDateStr);

				LOGE("Date", "condition 1 " + masterUpdationDate.after(dbDate) +
						" " + masterUpdationDate.before(dbDate) + "   " + dbDateStr);
				// Strictly later only: equal timestamps or an earlier master date return false.
				if (masterUpdationDate.after(dbDate)) {
					LOGE("Date", "Update Available");
					return true;
				}
			} catch (ParseException e) {
				// A parse failure falls through to false, so bad input never reports an update.
				e.printStackTrace();
			}
		}
		return false;
	}


	/*------------------------ Date Functions  -------------------*/

	public static String changeDate(int shift, String date) {
		Calendar calendar = Calendar.getInstance();
		// Input must be dd/MM/yyyy: fewer than three parts throws ArrayIndexOutOfBoundsException
		// and non-digits throw NumberFormatException.
		int year = Integer.parseInt(date.split("/")[2]);
		int month = Integer.parseInt(date.split("/")[1]);
		int day = Integer.parseInt(date.split("/")[0]);
		// Calendar months are zero-based, hence month - 1; formatDate adds the one back.
		calendar.set(year, month - 1, day);
		// Rolls over month and year boundaries, e.g. 31/12/Y with shift 1 gives 01/01/Y+1; a
		// negative shift moves back.
		calendar.add(Calendar.DATE, shift);
		year = calendar.get(Calendar.YEAR);
		// Left zero-based because formatDate expects that.
		month = calendar.get(Calendar.MONTH);
		return formatDate(calendar.get(Calendar.DAY_OF_MONTH), month, year);
	}

	public static Boolean checkDateAfterOrEqualsCurrentDate(String strSelectedDate) {
		Date currentDate;
		Date selectedDate;
		String strDateFormat = "dd/MM/yyyy";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strDateFormat);
		try {
			// Both sides parse to midnight, so a selected date equal to today counts as valid
			// whatever the time of day; unparseable input gives false.
			currentDate = simpleDateFormat.parse(getCurrentDate());
			selectedDate = simpleDateFormat.parse(strSelectedDate);
			if (selectedDate.after(currentDate) || selectedDate.equals(currentDate)) {
				LOGE("Date", "valid date");
				return true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}


	public static Boolean checkDateBeforeOrEqualsCurrentDate(String strSelectedDate) {
		Date currentDate;
		Date selectedDate;
		String strDateFormat = "dd/MM/yyyy";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strDateFormat);
		try {
			currentDate = simpleDateFormat.parse(getCurrentDate());
			selectedDate = simpleDateFormat.parse(strSelectedDate);
			// Mirror of the after-or-equal check: today itself passes.
			if (selectedDate.before(currentDate) || selectedDate.equals(currentDate)) {
				LOGE("Date", "valid date");
				return true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}


	public static Boolean checkDateAfterOrEquals(String strSelectedDate, String strValidationDate) {
		Date validationDate;
		Date selectedDate;
		String strDateFormat = "dd/MM/yyyy";
		// SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
		// next month instead of causing a ParseException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strDateFormat);
		try {
			validationDate = simpleDateFormat.parse(strValidationDate);
			selectedDate = simpleDateFormat.parse(strSelectedDate);
			if (selectedDate.after(validationDate) || selectedDate.equals(validationDate)) {
				LOGE("Date", "valid date");
				return true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}


	public static Boolean checkDateBeforeOrEquals(String strSelectedDate, String strValidationDate) {
		Date validationDate;
		Date selectedDate;
		String strDateFormat = "dd/MM/yyyy";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strDateFormat);
		try {
			validationDate = simpleDateFormat.parse(strValidationDate);
			selectedDate = simpleDateFormat.parse(strSelectedDate);
			// True when the selected date is on or before the validation date; either string
			// failing to parse gives false.
			if (selectedDate.before(validationDate) || selectedDate.equals(validationDate)) {
				LOGE("Date", "valid date");
				return true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}


		return false;
	}


	public static String changeMonth(int shift, String date) {
		Calendar calendar = Calendar.getInstance();
		int year = Integer.parseInt(date.split("/")[2]);
		int month = Integer.parseInt(date.split("/")[1]);
		int day = Integer.parseInt(date.split("/")[0]);
		calendar.set(year, month - 1, day);
		// Adding months clamps the day to the target month's length, e.g. 31/01/Y plus one month
		// gives 28/02/Y, or 29/02/Y in a leap year.
		calendar.add(Calendar.MONTH, shift);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		return formatDate(calendar.get(Calendar.DAY_OF_MONTH), month, year);
	}

	public static String changeYear(int shift, String date) {
		Calendar calendar = Calendar.getInstance();
		int year = Integer.parseInt(date.split("/")[2]);
		int month = Integer.parseInt(date.split("/")[1]);
		int day = Integer.parseInt(date.split("/")[0]);
		calendar.set(year, month - 1, day);
		// A 29/02 shifted into a non-leap year becomes 28/02.
		calendar.add(Calendar.YEAR, shift);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		return formatDate(calendar.get(Calendar.DAY_OF_MONTH), month, year);
	}

	public static String formatDateDDMMYYYY(String date) {
		String strDate = "";
		// Input month is locale text (MMM); any failure, including a null date, leaves the empty
		// string as the result.
		DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
		java.util.Date varDate;
		try {
			varDate = dateFormat.parse(date);
			DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
			strDate = dateFormat1.format(varDate);
			System.out.println("Date :" + dateFormat1.format(varDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;

	}

	public static String formatDate(String date, String oldFormat, String newFormat) {
		String strDate = "";
		// This constructor runs before the try, so a bad oldFormat throws, while a parse failure
		// or a bad newFormat returns the empty string.
		DateFormat dateFormat = new SimpleDateFormat(oldFormat);
		java.util.Date varDate;
		try {
			varDate = dateFormat.parse(date);
			DateFormat dateFormat1 = new SimpleDateFormat(newFormat);
			strDate = dateFormat1.format(varDate);
			System.out.println("Date :" + dateFormat1.format(varDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;

	}

	/**
	 * Builds dd/MM/yyyy from a zero-based month, as Calendar gives it. The month test is < 9
	 * because index 8 shows as 09 after adding one, e.g. day 5, month 2 gives 05/03/Y and day 12,
	 * month 10 gives 12/11/Y.
	 */
	public static String formatDate(int dayOfMonth, int monthOfYear, int year) {
		if (monthOfYear < 9) {
			if (dayOfMonth <= 9) {
				return "0" + dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year;
			} else {
				return dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year;

			}
		} else {
			if (dayOfMonth <= 9) {
				return "0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
			} else {
				return dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
			}
		}

	}

	/*------------ Public Methods to check Validations  --------- */

	public static boolean isValidEmail(CharSequence target) {
		// A null target gives false; matches requires the whole sequence to fit the pattern.
		return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
	}

	public static boolean isValidPhoneNumber(CharSequence target) {
		// Needs exactly ten characters that also match Patterns.PHONE as a whole; target must be
		// non-null, unlike in isValidEmail.
		return (target.length() == 10 && Patterns.PHONE.matcher(target).matches());
	}

	/*-------------- XML Parser Methods ----------*/

	public static XMLReader getXMLReader() {
		SAXParserFactory saxPF;
		SAXParser sapX;
		// Stays null when factory setup or parser creation fails, so callers must check the
		// result.
		XMLReader xmlreader = null;
		try {
			saxPF = SAXParserFactory.newInstance();
			sapX = saxPF.newSAXParser();
			xmlreader = sapX.getXMLReader();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return xmlreader;
	}

	public static InputStream getInputStream(String response) {
		// The string's UTF-8 bytes are wrapped in an in-memory stream; a null response throws.
		return new ByteArrayInputStream(response.getBytes(Charset
				.forName("UTF-8")));
	}

	/**
	 * Returns the text of the first TEXT event that follows a start tag matching parameterName
	 * ignoring case, with no other start tag between them; otherwise, or on any parser or IO
	 * error, the empty string.
	 */
	public static String parseXML(String response, String parameterName) {
		int event = 0;
		Boolean isRequiredParameter = false;
		String tagname = "";
		InputStream is = new ByteArrayInputStream(response.getBytes(Charset
				.forName("UTF-8")));
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			// With namespaces on, getName yields the local name without prefix, so a prefixed tag
			// still matches parameterName.
			factory.setNamespaceAware(true);

			XmlPullParser parser = factory.newPullParser();
			// A null encoding lets the parser take it from the XML declaration or default.
			parser.setInput(is, null);
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName is null for TEXT and document events; it is only dereferenced in the tag
				// cases.
				tagname = parser.getName();
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Reset at every start tag, so a child element opening inside a matching
						// one clears the match.
						isRequiredParameter = false;
						if (tagname.equalsIgnoreCase(parameterName)) {
							isRequiredParameter = true;
						}
						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase(parameterName)) {
						}
						break;
					case XmlPullParser.TEXT:
						if (isRequiredParameter) {
							return parser.getText();
						}
						break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
		return "";
	}

	public static String getSelectedJsonString(String response, String requestedString) {
		String strError;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getString also converts a non-string value to text; a malformed document or missing
			// key both end in the literal "error".
			strError = jsonObject.getString(requestedString);
			return strError;

		} catch (JSONException e) {
			e.printStackTrace();
			strError = "error";

		}
		return strError;
	}


	/**
	 * Common Web service call method to make web service call
	 * *
	 */
	public static String getDataFromWebService(List<NameValuePair> nameValuePairs, String url) {

		// Blocking call: Android rejects network I/O on the main thread, so this must run on a
		// worker thread.
		String responseBody = null;
		// creating new HTTP Client
		HttpClient client = new DefaultHttpClient();

		// creating new HTTP Post
		HttpPost post = new HttpPost(url);

		try {

			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// BasicResponseHandler returns the body only for status codes below 300 and throws
			// otherwise, which the catch turns into error text.
			ResponseHandler<String> response = new BasicResponseHandler();

			// making HTTP Request
			responseBody = client.execute(post, response);
			// writing response to log
			Log.d("TAG", responseBody);

		} catch (Exception e) {
			// Callers detect failure by the "error" prefix; the exception message follows with no
			// separator and, when null, appears as "null".
			responseBody = "error"  + e.getMessage();

		}
		return responseBody;
	}


	public static String getDataWebService(List<NameValuePair> nameValuePairs, String url) {

		String responseBody = null;
		// creating new HTTP Client
		HttpClient client = new DefaultHttpClient();

		// creating new HTTP Get
		HttpGet get = new HttpGet(url);

		try {

			// Same response handling and error text as getDataFromWebService, for a GET to url
			// exactly as given.
			ResponseHandler<String> response = new BasicResponseHandler();

			// making HTTP Request
			responseBody = client.execute(get, response);
			// writing response to log
			Log.d("TAG", responseBody);

		} catch (Exception e) {
			responseBody = "error"  + e.getMessage();

		}
		return responseBody;
	}


	public static String onDateSet(int year, int monthOfYear, int dayOfMonth) {

		String date;
		// Same padding as formatDate(int, int, int) with the year first in the parameter list;
		// monthOfYear is zero-based.
		if (monthOfYear < 9) {
			if (dayOfMonth <= 9) {
				date = "0" + dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year;
			} else {
				date = "" + dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year;
			}

		} else {
			if (dayOfMonth <= 9) {
				date = "0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
			} else {
				date = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
			}
		}

		return date;


	}


	/**
	 * Full page address: used inside the facewebmodal URI for newer app versions and returned as
	 * is when the package is absent.
	 */
	public static String link = "https://m.facebook.com/examplepage";
	public static String vips = "examplepage";

	public static void socialConnect(Context context) {
		Intent fb;
		 {
			fb = new Intent(Intent.ACTION_VIEW);
			fb.setData(Uri.parse(getLink(context)));
			// Throws ActivityNotFoundException when nothing on the device can handle the URI.
			context.startActivity(fb);
		}
	}

	public static String getLink(Context context) {
		String url;
		try {
			// A missing com.facebook.katana package raises NameNotFoundException and lands in the
			// catch.
			int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
			// Versions at or above this threshold get the facewebmodal form wrapping link; lower
			// ones get the page form built from vips.
			if (versionCode >= 3002850) {
				url = "fb://facewebmodal/f?href="+link;
			} else {
				url = "fb://page/"+vips;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Facebook app not installed: open the page in the browser
			url = link;
		}

		return url;
	}

	public static Calendar getCalenderInstance(String date, String format) {
		Calendar calendar;
		// Built before the try, so an invalid format pattern throws.
		DateFormat dateFormat = new SimpleDateFormat(format);
		java.util.Date varDate;
		try {
			varDate = dateFormat.parse(date);

			calendar = Calendar.getInstance(); // creates calendar
			calendar.setTime(varDate);


		} catch (Exception e) {
			e.printStackTrace();
			// A failed parse yields a Calendar at the current moment rather than an exception.
			calendar = Calendar.getInstance();
		}
		return calendar;
	}


	/**
	 * Sizes a ListView to show all rows without scrolling: each row is measured and the dividers
	 * between rows added, e.g. 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304. The
	 * view must already have layout params, or the assignment throws.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, null, listView);
			// Zero for both specs means UNSPECIFIED, so each row reports its natural height
			// unconstrained by the list's width.
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps an empty adapter at zero dividers instead of a negative count.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}


	public static void setBackGroundResource(View view, Drawable backGroundResource) {
		int sdk = android.os.Build.VERSION.SDK_INT;
		// setBackground exists only from Jelly Bean (API 16); older devices need
		// setBackgroundDrawable.
		if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(backGroundResource);
		} else {
			view.setBackground(backGroundResource);
		}
	}




}
