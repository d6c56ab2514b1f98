/*
 * Shows the records a server returns for a chosen time range, grouped under dated section headers,
 * with a count and money total. A preset button or the custom begin/end pickers choose the range,
 * and getHistoryNgay sends it with the app token as an AsyncTask request. The JSON reply is parsed
 * with Gson, passed through Util.filterHistory, and handed to showHistory. showHistory groups
 * records by date, sorts them newest first, and refills listHistotyFinal and sections in place.
 * loadingDialog must exist before the first request, because getHistoryNgay shows it at once.
 */
package it.mahd.taxidriver.history;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.binmobile.network.util.HttpParamsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.Util;
import it.mahd.taxidriver.util.UtilView;
import it.mahd.taxidriver.util.widget.CustomDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayHistory extends Fragment implements
		CompoundButton.OnCheckedChangeListener {
	private static final String TAG = DayHistory.class.getSimpleName();

	private RecyclerView recList;
	/**
	 * Keyed by the Date that UtilView.StringToDate returns for each record's start time, so
	 * records whose start times give equal Dates share one list. It is cleared and rebuilt on
	 * every non-empty result.
	 */
	public Map<Date, ArrayList<CuocHistoryModel>> ListCuocbyDate = new HashMap<Date, ArrayList<CuocHistoryModel>>();
	private DayHistoryAdapter dayHistoryAdapter;
	private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
	/**
	 * Each Section pairs an index in listHistotyFinal, where a header row goes, with its label
	 * text.
	 */
	private List<SimpleSectionedRecyclerViewAdapter.Section> sections;
	/**
	 * This same instance is given to DayHistoryAdapter, so it is cleared and refilled but never
	 * reassigned.
	 */
	private List<CuocHistoryModel> listHistotyFinal;

	private RadioButton btnNgay;
	private RadioButton btnKhac;
	private RadioButton btnTuan;
	private RadioButton btnThang;
	private LinearLayout llSetTime;

	private Button btnSetStartTime;
	private Button btnSetEndTime;
	private Button btnXem;

	/**
	 * Set only by the two pickers in custom-range mode, and reset to null when that mode is
	 * unchecked; getHistoryNgay's parameters shadow these fields.
	 */
	private Date beginDate;
	private Date endDate;
	private SegmentedGroup segmentedGroup;
	private TextView txtSum;

	private static final String INTRO_XEM = "intro_xem";
	private static final String INTRO_SUM = "intro_sum";

	private static final String INTRO_CHOSE_TIME = "intro_chose_time";
	private static final String INTRO_BEGIN_TIME = "intro_begin_time";
	private static final String INTRO_END_TIME = "intro_end_time";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.day_history, container,
				false);
		recList = (RecyclerView) rootView.findViewById(R.id.cardList);
		txtSum = (TextView) rootView.findViewById(R.id.txtSum);
		segmentedGroup = (SegmentedGroup) rootView
				.findViewById(R.id.segmented2);
		recList.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recList.setLayoutManager(llm);

		sections = new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();

		listHistotyFinal = new ArrayList<>();
		dayHistoryAdapter = new DayHistoryAdapter(listHistotyFinal);

		// The array is sized to the list, so toArray fills it instead of allocating a new one;
		// sections is empty here, so the adapter starts with no headers.
		SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections
				.size()];
		mSectionedAdapter = new SimpleSectionedRecyclerViewAdapter(
				getContext(), R.layout.section, R.id.section_text, dayHistoryAdapter);
		mSectionedAdapter.setSections(sections.toArray(dummy));
		recList.setAdapter(mSectionedAdapter);

		recList.addOnItemTouchListener(new RecyclerTouchListener(getContext(),
				recList, new RecyclerTouchListener.ClickListener() {
					@Override
					public void onClick(View view, final int position) {

					}

					@Override
					public void onLongClick(View view, int position) {
					}
				}));

		btnNgay = (RadioButton) rootView.findViewById(R.id.btnNgay);
		btnTuan = (RadioButton) rootView.findViewById(R.id.btnTuan);
		btnThang = (RadioButton) rootView.findViewById(R.id.btnThang);
		btnKhac = (RadioButton) rootView.findViewById(R.id.btnKhac);
		llSetTime = (LinearLayout) rootView.findViewById(R.id.llSetTime);

		btnSetStartTime = (Button) rootView.findViewById(R.id.btnSetStartTime);
		btnXem = (Button) rootView.findViewById(R.id.btn_xem_history);

		// This runs before the listeners are attached at 228, so it does not trigger
		// onCheckedChanged; the first load is made explicitly at 241 instead.
		btnNgay.setChecked(true);
		llSetTime.setVisibility(View.GONE);
		btnSetStartTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new CustomDateTimePicker(getActivity(),
						new CustomDateTimePicker.ICustomDateTimeListener() {

							@Override
							public void onSet(Dialog dialog,
									Calendar calendarSelected,
									Date dateSelected, int year,
									String monthFullName,
									String monthShortName, int monthNumber,
									int date, String weekDayFullName,
									String weekDayShortName, int hour24,
									int hour12, int min, int sec, String AM_PM) {
								// Zero padding is for the label only: the string parsed at 153
								// uses the raw min, so a minute of 5 shows as "05" but is parsed
								// as "5".
								String minString = String.valueOf(min);
								if (min < 10) {
									minString = "0" + min;
								}
								// monthNumber is shifted by one before both display and parsing,
								// so a monthNumber of 3 becomes month 4.
								btnSetStartTime.setText(hour24 + ":"
										+ minString + " " + date + "/"
										+ (monthNumber + 1) + "/" + year);
								beginDate = Util.StringtoDate1(hour24 + ":"
										+ min + " " + date + "/"
										+ (monthNumber + 1) + "/" + year);

							}

							@Override
							public void onCancel() {

							}
						}).set24HourFormat(true).setDate(Calendar.getInstance())
						.showDialog();
			}
		});

		btnSetEndTime = (Button) rootView.findViewById(R.id.btnSetEndTime);
		btnSetEndTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mirrors the start picker but writes btnSetEndTime and endDate.
				new CustomDateTimePicker(getActivity(),
						new CustomDateTimePicker.ICustomDateTimeListener() {

							@Override
							public void onSet(Dialog dialog,
									Calendar calendarSelected,
									Date dateSelected, int year,
									String monthFullName,
									String monthShortName, int monthNumber,
									int date, String weekDayFullName,
									String weekDayShortName, int hour24,
									int hour12, int min, int sec, String AM_PM) {
								String minString = String.valueOf(min);
								if (min < 10) {
									minString = "0" + min;
								}
								btnSetEndTime.setText(hour24 + ":" + minString
										+ " " + date + "/" + (monthNumber + 1)
										+ "/" + year);
								endDate = Util.StringtoDate1(hour24 + ":" + min
										+ " " + date + "/" + (monthNumber + 1)
										+ "/" + year);

							}

							@Override
							public void onCancel() {

							}
						}).set24HourFormat(true).setDate(Calendar.getInstance())
						.showDialog();
			}
		});

		btnXem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both ends must be chosen, and Util.differenceTwoDate must return less than 7;
				// otherwise only a toast is shown and no request is sent.
				if (beginDate != null && endDate != null) {
					if (Util.differenceTwoDate(beginDate, endDate) < 7) {
						// endDate is non-null here, so getHistoryNgay keeps it rather than
						// defaulting to the end of today.
						getHistoryNgay(beginDate, endDate);
					} else {
						Toast.makeText(getContext(),
								"Vui lòng chọn khoảng thời gian không quá 1 tuần.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getContext(),
							"Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		btnNgay.setOnCheckedChangeListener(this);
		btnTuan.setOnCheckedChangeListener(this);
		btnThang.setOnCheckedChangeListener(this);
		btnKhac.setOnCheckedChangeListener(this);

		// Must be assigned before the call at 241, which shows this dialog immediately.
		loadingDialog = UtilView.getDialogLoadingDot(getContext());

		// Gets today's midnight by formatting today as yyyy-MM-dd, appending T00:00:00, and
		// parsing it back, so the clock time is dropped.
		SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
		String startTime = sdfStart.format(Calendar.getInstance().getTime())
				+ "T00:00:00";
		SimpleDateFormat sdfOut = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		try {
			// A null end makes getHistoryNgay cover up to 23:59:59 today.
			getHistoryNgay(sdfOut.parse(startTime), null);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private List<DayHistoryModel> createList(int size) {

		List<DayHistoryModel> result = new ArrayList<>();
		for (int i = 1; i <= size; i++) {
			DayHistoryModel ci = new DayHistoryModel();
			ci.setTime("18/04/2017 11:32");
			ci.setPhone("0900000000");
			ci.setDistance(100);
			ci.setMoney(50000);
			result.add(ci);
		}

		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener fires on every state change, including unchecking, so the preset cases act
		// only when isChecked is true; otherwise switching buttons could send two requests.
		switch (buttonView.getId()) {
		case R.id.btnNgay:

			if (isChecked) {
				// get date now
				SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
				String startTime = sdfStart.format(Calendar.getInstance()
						.getTime()) + "T00:00:00";
				SimpleDateFormat sdfOut = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss");
				try {
					getHistoryNgay(sdfOut.parse(startTime), null);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.btnTuan:
			if (isChecked) {
				SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
				// Same midnight truncation as above, applied to Util.getFirstDayOfWeek; the range
				// runs from that day to the end of today.
				String startTime = sdfStart.format(Util.getFirstDayOfWeek())
						+ "T00:00:00";
				SimpleDateFormat sdfOut = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss");
				try {
					getHistoryNgay(sdfOut.parse(startTime), null);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btnThang:
			if (isChecked) {
				SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
				// Same pattern starting from Util.getFirstDayOfMonth.
				String startTime = sdfStart.format(Util.getFirstDayOfMonth())
						+ "T00:00:00";
				SimpleDateFormat sdfOut = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss");
				try {
					getHistoryNgay(sdfOut.parse(startTime), null);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btnKhac:
			if (isChecked) {
				// Custom mode only reveals the pickers; no request is sent until btnXem is
				// pressed.
				llSetTime.setVisibility(View.VISIBLE);
			} else {
				llSetTime.setVisibility(View.GONE);
				// Clearing both dates and the labels on leaving custom mode stops an earlier range
				// from being reused after the mode is checked again.
				beginDate = null;
				endDate = null;
				btnSetStartTime.setText("Bắt đầu");
				btnSetEndTime.setText("Kết thúc");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Needs the fragment to be attached; getActivity() is used directly and cast to DDApplication.
	 */
	public DDApplication getApp() {
		return (DDApplication) getActivity().getApplication();
	}

	private Dialog loadingDialog;

	/**
	 * Formats both ends as yyyy-MM-dd'T'HH:mm:ss and sends them as "begin" and "end" params, with
	 * the app token as a "token" header. The result arrives in the callback below.
	 */
	private void getHistoryNgay(Date beginDate, Date endDate) {
		loadingDialog.show();
		// For example, a call at 14:20 with a null end sends that same day at 23:59:59. If the
		// parse fails, the end stays at the current instant.
		if (endDate == null) {
			endDate = Calendar.getInstance().getTime();
			SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
			String endTime = sdfStart.format(endDate) + "T23:59:59";
			SimpleDateFormat sdfOut = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			try {
				endDate = sdfOut.parse(endTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String startTime = sdfOut.format(beginDate);
		String endTime = sdfOut.format(endDate);

		HttpParamsList header = new HttpParamsList();
		header.put("token", getApp().Token.getValue());

		HttpParamsList params = new HttpParamsList();
		params.put("begin", startTime);
		params.put("end", endTime);

		RequestServer requestServer = new RequestServer(
				1, header, null, params,
				30000,
				new RequestServer.ResultServerInterface() {
					@Override
					public void OnResultListener(String result) {
						Log.d(TAG, "ket qua request la :" + result);
						// A null result only closes the loading dialog and leaves the list as it
						// was. A parse failure instead goes on with an empty list, so showHistory
						// hides the list and shows a toast.
						if (result != null) {
							try {
								ArrayList<CuocHistoryModel> ListCuoc = new Gson()
										.fromJson(
												result,
												new TypeToken<ArrayList<CuocHistoryModel>>() {

												}.getType());
								showHistory(Util.filterHistory(ListCuoc));

							} catch (Exception e) {
								e.printStackTrace();
								ArrayList<CuocHistoryModel> ListCuoc = new ArrayList<CuocHistoryModel>();
								showHistory(Util.filterHistory(ListCuoc));
							}

						} else {
							if (loadingDialog.isShowing())
								loadingDialog.dismiss();
						}
					}
				});
		// THREAD_POOL_EXECUTOR lets this request run in parallel instead of waiting behind other
		// AsyncTasks on the default serial executor.
		requestServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				Url.getHistory(getContext()));

	}

	/**
	 * Builds the displayed rows and the total from the filtered list. If the list is empty, it
	 * only hides the views; listHistotyFinal and sections keep their earlier contents.
	 */
	private void showHistory(ArrayList<CuocHistoryModel> lists) {
		double sumMoney = 0;
		if (lists.size() > 0) {
			recList.setVisibility(View.VISIBLE);
			txtSum.setVisibility(View.VISIBLE);

			ListCuocbyDate.clear();
			for (CuocHistoryModel cuoc : lists) {
				// Each key is computed with UtilView.StringToDate. For example, three records
				// whose start times give two distinct Dates produce two map entries, with lists of
				// sizes 2 and 1.
				if (ListCuocbyDate
						.get(UtilView.StringToDate(cuoc.getTimeBegin())) == null) {
					ArrayList<CuocHistoryModel> listTemp = new ArrayList<CuocHistoryModel>();
					listTemp.add(cuoc);
					ListCuocbyDate.put(UtilView.StringToDate(cuoc
							.getTimeBegin()), listTemp);
				} else {
					ListCuocbyDate
							.get(UtilView.StringToDate(cuoc.getTimeBegin()))
							.add(cuoc);
				}
				// The total covers every record in lists, whatever its group.
				sumMoney = sumMoney + cuoc.getMoney();
			}
			List<Date> ListDate = new ArrayList<>(ListCuocbyDate.keySet());

			listHistotyFinal.clear();
			sections.clear();
			if (ListDate != null && ListDate.size() > 0) {

				// Reversing DateComparator puts the newest date first; each group's records are
				// then ordered newest first by HistoryComparator.
				Collections.sort(ListDate,
						Collections.reverseOrder(new DateComparator()));
				for (Date date : ListDate) {

					List<CuocHistoryModel> list = ListCuocbyDate.get(date);
					// Sắp xếp list theo tg:
					Collections.sort(list,
							Collections.reverseOrder(new HistoryComparator()));

					if (list != null && list.size() > 0) {
						// The header index is listHistotyFinal's size before this group is added,
						// so it sits just above the group. For example, groups of 2 and 3 give
						// headers at 0 and 2.
						sections.add(new SimpleSectionedRecyclerViewAdapter.Section(
								listHistotyFinal.size(), "Ngày "
								+ UtilView.getCurentTime_Date()
										.format(date)));
						for (CuocHistoryModel cuoc : list) {
							listHistotyFinal.add(cuoc);
						}
					}
				}

				Log.d(TAG, "so phan tu co: ");
				SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections
						.size()];
				// The inner adapter is notified, then the new sections are set, then the sectioned
				// wrapper is refreshed, so the header positions match the refilled list.
				dayHistoryAdapter.notifyDataSetChanged();
				mSectionedAdapter.setSections(sections.toArray(dummy));
				mSectionedAdapter.notifyDataSetChanged();
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				// The count is lists.size(), the records after Util.filterHistory, and the sum is
				// formatted with UtilView.getFormatNumble.
				txtSum.setText(lists.size()
						+ " Cuốc"
						+ ", "
						+ UtilView.getFormatNumble().format(sumMoney)
						+ " đồng");

			}

		} else {
			recList.setVisibility(View.GONE);
			txtSum.setVisibility(View.GONE);

			Toast.makeText(getContext(),
					"Không có dữ liệu trong thời gian trên.", Toast.LENGTH_LONG)
					.show();
		}
		// This final dismiss also covers the empty branch, which has no dismiss of its own.
		loadingDialog.dismiss();

	}

	/**
	 * Orders records ascending by the start time parsed with UtilView.StringToDate4; showHistory
	 * reverses it.
	 */
	public class HistoryComparator implements
			java.util.Comparator<CuocHistoryModel> {

		@Override
		public int compare(CuocHistoryModel lhs, CuocHistoryModel rhs) {
			return UtilView.StringToDate4(lhs.getTimeBegin()).compareTo(
					UtilView.StringToDate4(rhs.getTimeBegin()));
		}

	}

	/**
	 * Natural ascending Date order; showHistory wraps it in Collections.reverseOrder.
	 */
	class DateComparator implements java.util.Comparator<Date> {

		@Override
		public int compare(Date lhs, Date rhs) {
			return lhs.compareTo(rhs);
		}
	}
}
