/*
 * Screen for writing, updating or deleting a colored note on one calendar date, opened through
 * Start.execute with the date packed into intent extras. onCreate rebuilds the date, picks a
 * starting color index from PreferenceHelper, and hands the date to AddAlarmPresenter.getDetail.
 * showDetail, an AddAlarmView callback, fills the note field and keeps the returned EventAlarm,
 * which onClick needs before it can choose between save, update and delete. The presenter reports
 * back through successSaveAlarm and successDeleteAlarm, which set result code 1 and close the
 * screen. Back presses close it through an interstitial ad when one has loaded.
 */
package com.chad.kalenderindonesia.feature.add_alarm

import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.chad.kalenderindonesia.R
import com.chad.kalenderindonesia.base.BaseActivity
import com.chad.kalenderindonesia.feature.main.MainActivity
import com.chad.kalenderindonesia.helper.PreferenceHelper
import com.chad.kalenderindonesia.helper.Utils
import com.chad.kalenderindonesia.models.CalendarDate
import com.chad.kalenderindonesia.models.EventAlarm
import com.chad.kalenderindonesia.receiver.AlarmReceiver
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Acts as the AddAlarmView for AddAlarmPresenter. Apart from btnDelete, the views and models are
 * nullable fields that are dereferenced with !!, so each method relies on the step that fills them
 * having already run.
 */
class AddAlarmActivity : BaseActivity(), AddAlarmView {
    private var tvDate: TextView? = null
    private var tvHolidayName: TextView? = null
    private var etNote: EditText? = null
    private var chkYearly: CheckBox? = null
    /**
     * Assigned in initView and relabelled in showDetail, so showDetail must not run before
     * initView or the lateinit access throws.
     */
    private lateinit var btnDelete: Button
    private var preferenceHelper: PreferenceHelper? = null
    private var calendarDate: CalendarDate? = null
    /**
     * Filled only by showDetail. An empty name marks a date with no stored note, which onClick
     * treats as the create case rather than update or delete.
     */
    private var detailAlarm: EventAlarm? = null
    /**
     * Set by the load callback in initView and read by displayInterstitial. It stays null when
     * loading fails or has not finished yet.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var presenter: AddAlarmPresenter? = null
    /**
     * Index into Utils.colorDate for the note color. The initial 1 is replaced in onCreate, and
     * the picker dialog can later set it to any value from 1 to 20.
     */
    private var colorIndex: Int? = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_alarm)
        setDisplayHome(true)
        preferenceHelper = PreferenceHelper(this)

        // Keys must match those written by Start.execute. A missing extra becomes 0 for the
        // numbers and false for the flag.
        val day = intent.getIntExtra("day", 0)
        val month = intent.getIntExtra("month", 0)
        val year = intent.getIntExtra("year", 0)
        val free = intent.getBooleanExtra("isfree", false)
        calendarDate = CalendarDate(day, month, year, free)

        // Preference keys are built as prefix plus "day/month/year". For example, 5 March 2024
        // reads "color_5/3/2024".
        colorIndex = preferenceHelper?.getInt("color_" + day + "/" + month + "/" + year)
        // A stored 0 falls back to the alarm flag. If "alarm_5/3/2024" is true, colorIndex becomes
        // the day (5), otherwise 1. For days above 20 the picker dialog has no matching button to
        // tick.
        if (colorIndex == 0) {
            colorIndex = if (preferenceHelper!!.getBoolean("alarm_" + day + "/" + month + "/" + year)) {
                day
            } else {
                1
            }
        }

        setTitle("Buat Catatan")

        // The presenter is attached to this view before getDetail runs, so that any callback it
        // makes lands on a ready view.
        presenter = AddAlarmPresenter(this).also { it.onCreate(this) }
        // calendarDate was built just above, so the !! cannot fail here.
        presenter!!.getDetail(calendarDate!!)
    }

    /**
     * Depends on calendarDate and colorIndex already being set, since both are dereferenced with
     * !!.
     */
    override fun initView() {
        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        // The same AdRequest is reused for the banner and the interstitial below.
        mAdView.loadAd(adRequest)

        // Loading is asynchronous. Until onAdLoaded fires, mInterstitialAd stays null and a back
        // press closes the screen at once.
        InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })

        // The shared layout has icon and flag views that this screen does not use, so both are
        // hidden.
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<ImageView>(R.id.ibFlag).visibility = View.GONE
        tvDate = findViewById(R.id.tvDate)
        // Builds a three-line header for the same date. It ends in " M", " H" and " J"
        // respectively, each line coming from a different Utils conversion of calendarDate's year,
        // month and day.
        tvDate!!.text =
            Utils.dayOfWeekIndoToString(calendarDate!!.dayOfWeek) + " " + Utils.HariPasaran(
                calendarDate!!.year,
                calendarDate!!.month,
                calendarDate!!.day
            ) + ", " + calendarDate!!.day + " " + calendarDate!!.monthToStringName() + " " + calendarDate!!.year + " M\n" + Utils.masehiToHijriyahLong2(
                calendarDate!!.year,
                calendarDate!!.month,
                calendarDate!!.day, calendarDate!!.dayOfWeek
            ) + " H \n" + Utils.masehiToJawaLong(
                calendarDate!!.year,
                calendarDate!!.month,
                calendarDate!!.day
            ) + " J"

        tvHolidayName = findViewById(R.id.tvHolidayName)
        etNote = findViewById(R.id.etName)
        chkYearly = findViewById(R.id.chkYearly)
        btnDelete = findViewById(R.id.btnDelete)
        val btnChooseColor = findViewById<ImageButton>(R.id.btnChooseColor)
        // Shows the starting color on the picker button. The dialog listeners later repaint this
        // same view when a color is chosen.
        btnChooseColor.setBackgroundColor(
            resources
                .getColor(Utils.colorDate(colorIndex!!))
        )

    }


    /**
     * Left empty; clicks are routed through onClick by view id instead.
     */
    override fun initListener() {

    }


    /**
     * Dispatches on the clicked view's id. Every branch dereferences detailAlarm with !!, so
     * showDetail must have delivered an EventAlarm before any button is pressed.
     */
    fun onClick(v: View) {
        if (v.id == R.id.btnSave) {
            // The note is trimmed first, so text made only of spaces counts as empty and falls
            // through to the delete-or-ignore branch.
            if (!etNote!!.text.trim().toString().isEmpty()) {
                // An empty stored name means no note exists yet, so a new one is saved. Otherwise
                // the existing one is updated under its id.
                if (detailAlarm!!.name!!.isEmpty()) {
                    // The request is made only when neither calendar permission is granted. If
                    // either one is held, the code goes straight to saveAlarm.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_CALENDAR
                        ) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_CALENDAR
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Request code 0. No save happens on this tap, so the note is not stored
                        // until save is pressed again with permission in place.
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.READ_CALENDAR
                            ),
                            0
                        )
                    } else {
                        presenter?.apply {
                            // Concatenating with "" turns the trimmed CharSequence into a String.
                            // A new note takes its date from calendarDate and passes the fixed
                            // values 6, 0, 0, whereas an update passes the stored hour, minute and
                            // 0.
                            saveAlarm(
                                "" + etNote!!.text.trim(),
                                calendarDate!!.day,
                                calendarDate!!.month, calendarDate!!.year, 6, 0, 0, colorIndex
                            )
                        }
                    }
                } else {
                    presenter?.apply {
                        // An update keeps the stored id and date fields of detailAlarm and
                        // replaces only the text and colorIndex.
                        updateAlarm(
                            detailAlarm!!.id,
                            "" + etNote!!.text.trim(),
                            detailAlarm!!.day,
                            detailAlarm!!.month!!,
                            detailAlarm!!.year,
                            detailAlarm!!.hour,
                            detailAlarm!!.minute, 0, colorIndex
                        )
                    }
                }
            } else {
                // Saving an emptied note deletes an existing one. If there was no note either, the
                // tap does nothing.
                if (detailAlarm!!.name!!.isNotEmpty()) {
                    presenter!!.deleteTwo(detailAlarm!!)
                }
            }
        } else if (v.id == R.id.btnDelete) {
            // Mirrors the label set in showDetail: "delete" removes the stored note, while
            // "cancel" just closes the screen without a result.
            if (detailAlarm!!.name!!.isNotEmpty()) {
                presenter!!.deleteTwo(detailAlarm!!)
            } else {
                finish()
            }
        } else if (v.id == R.id.btnChooseColor) {
            val li = this.layoutInflater
            val layout = li.inflate(R.layout.view_choose_color, null)
            // A fresh cancelable, untitled dialog is built on every tap, so the tick marks are
            // recomputed from the current colorIndex each time.
            val mDialog = Dialog(this)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setContentView(layout)
            mDialog.setCancelable(true)
            mDialog.show()
            val btnColor1 = mDialog.findViewById<ImageButton>(R.id.btnColor1)
            // Each button first drops its drawable, so at most the one ticked below carries the
            // check icon.
            btnColor1.setImageDrawable(null)
            // Each of the twenty listeners sets colorIndex to its own number, repaints v (the
            // picker button, since this branch runs only for btnChooseColor) and closes the
            // dialog. The choice lives only in the field until save or update passes it on.
            btnColor1.setOnClickListener {
                colorIndex = 1
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor2 = mDialog.findViewById<ImageButton>(R.id.btnColor2)
            btnColor2.setImageDrawable(null)
            btnColor2.setOnClickListener {
                colorIndex = 2
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor3 = mDialog.findViewById<ImageButton>(R.id.btnColor3)
            btnColor3.setImageDrawable(null)
            btnColor3.setOnClickListener {
                colorIndex = 3
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor4 = mDialog.findViewById<ImageButton>(R.id.btnColor4)
            btnColor4.setImageDrawable(null)
            btnColor4.setOnClickListener {
                colorIndex = 4
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor5 = mDialog.findViewById<ImageButton>(R.id.btnColor5)
            btnColor5.setImageDrawable(null)
            btnColor5.setOnClickListener {
                colorIndex = 5
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor6 = mDialog.findViewById<ImageButton>(R.id.btnColor6)
            btnColor6.setImageDrawable(null)
            btnColor6.setOnClickListener {
                colorIndex = 6
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor7 = mDialog.findViewById<ImageButton>(R.id.btnColor7)
            btnColor7.setImageDrawable(null)
            btnColor7.setOnClickListener {
                colorIndex = 7
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor8 = mDialog.findViewById<ImageButton>(R.id.btnColor8)
            btnColor8.setImageDrawable(null)
            btnColor8.setOnClickListener {
                colorIndex = 8
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor9 = mDialog.findViewById<ImageButton>(R.id.btnColor9)
            btnColor9.setImageDrawable(null)
            btnColor9.setOnClickListener {
                colorIndex = 9
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor10 = mDialog.findViewById<ImageButton>(R.id.btnColor10)
            btnColor10.setImageDrawable(null)
            btnColor10.setOnClickListener {
                colorIndex = 10
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor11 = mDialog.findViewById<ImageButton>(R.id.btnColor11)
            btnColor11.setImageDrawable(null)
            btnColor11.setOnClickListener {
                colorIndex = 11
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor12 = mDialog.findViewById<ImageButton>(R.id.btnColor12)
            btnColor12.setImageDrawable(null)
            btnColor12.setOnClickListener {
                colorIndex = 12
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor13 = mDialog.findViewById<ImageButton>(R.id.btnColor13)
            btnColor13.setImageDrawable(null)
            btnColor13.setOnClickListener {
                colorIndex = 13
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor14 = mDialog.findViewById<ImageButton>(R.id.btnColor14)
            btnColor14.setImageDrawable(null)
            btnColor14.setOnClickListener {
                colorIndex = 14
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor15 = mDialog.findViewById<ImageButton>(R.id.btnColor15)
            btnColor15.setImageDrawable(null)
            btnColor15.setOnClickListener {
                colorIndex = 15
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor16 = mDialog.findViewById<ImageButton>(R.id.btnColor16)
            btnColor16.setImageDrawable(null)
            btnColor16.setOnClickListener {
                colorIndex = 16
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor17 = mDialog.findViewById<ImageButton>(R.id.btnColor17)
            btnColor17.setImageDrawable(null)
            btnColor17.setOnClickListener {
                colorIndex = 17
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor18 = mDialog.findViewById<ImageButton>(R.id.btnColor18)
            btnColor18.setImageDrawable(null)
            btnColor18.setOnClickListener {
                colorIndex = 18
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor19 = mDialog.findViewById<ImageButton>(R.id.btnColor19)
            btnColor19.setImageDrawable(null)
            btnColor19.setOnClickListener {
                colorIndex = 19
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }
            val btnColor20 = mDialog.findViewById<ImageButton>(R.id.btnColor20)
            btnColor20.setImageDrawable(null)
            btnColor20.setOnClickListener {
                colorIndex = 20
                v.setBackgroundColor(
                    resources.getColor(
                        Utils.colorDate(
                            colorIndex!!
                        )
                    )
                )
                mDialog.dismiss()
            }

            // Ticks the button matching the current colorIndex. For example, colorIndex 7 puts
            // ic_check on btnColor7 only. A value outside 1 to 20 leaves every button blank.
            if (colorIndex == 1) {
                btnColor1.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 2) {
                btnColor2.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 3) {
                btnColor3.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 4) {
                btnColor4.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 5) {
                btnColor5.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 6) {
                btnColor6.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 7) {
                btnColor7.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 8) {
                btnColor8.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 9) {
                btnColor9.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 10) {
                btnColor10.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 11) {
                btnColor11.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 12) {
                btnColor12.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 13) {
                btnColor13.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 14) {
                btnColor14.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 15) {
                btnColor15.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 16) {
                btnColor16.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 17) {
                btnColor17.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 18) {
                btnColor18.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 19) {
                btnColor19.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            } else if (colorIndex == 20) {
                btnColor20.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
            }
        }

    }

    /**
     * Result code 1 is returned to the startActivityForResult call made with request code 1 in
     * Start.execute. The empty Intent carries no data.
     */
    override fun successSaveAlarm(eventAlarm: EventAlarm) {
        Toast.makeText(applicationContext, getString(R.string.success), Toast.LENGTH_SHORT).show()
        setResult(1, Intent())
        finish()


    }

    /**
     * Called after the presenter deletes a note. Besides closing the screen with result code 1, it
     * targets the AlarmReceiver broadcast that was scheduled for this note.
     */
    override fun successDeleteAlarm(eventAlarm: EventAlarm) {
        Toast.makeText(applicationContext, getString(R.string.success), Toast.LENGTH_SHORT).show()

        // The PendingIntent built below identifies the alarm to cancel by receiver class and
        // request code.
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val myIntentCancelAlert = Intent(this, AlarmReceiver::class.java)
        myIntentCancelAlert.putExtra("name", eventAlarm.name)
        // request code the alarm was registered with
        val requestCode = AddAlarmPresenter.requestCode(eventAlarm)
        // The PendingIntent must match the one used when the alarm was scheduled (same receiver
        // class and requestCode) so that cancel() finds it; extras such as "name" are not part
        // of that match. Example: 17/7/2024 gives requestCode = 20240717, a code no other date has.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (S) a PendingIntent must declare its mutability, hence
            // FLAG_IMMUTABLE. Older versions use FLAG_CANCEL_CURRENT instead.
            PendingIntent.getBroadcast(
                this,
                requestCode,
                myIntentCancelAlert,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this,
                requestCode,
                myIntentCancelAlert,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }

        // Registers the PendingIntent for the current time, then cancel on the next line removes
        // every alarm matching it, including this one.
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis(),
            pendingIntent
        )
        alarmManager.cancel(pendingIntent)

        setResult(1, Intent())
        finish()
    }

    /**
     * Stores the EventAlarm that onClick branches on and shows its name in the note field.
     */
    override fun showDetail(eventAlarm: EventAlarm) {
        this.detailAlarm = eventAlarm
        etNote!!.setText(eventAlarm.name.toString())

        // A non-empty name labels the button "delete", otherwise "cancel", matching what the
        // btnDelete branch of onClick does for each case.
        if (etNote?.text!!.isNotEmpty()) {
            btnDelete.text = getString(R.string.delete)
        } else {
            btnDelete.text = getString(R.string.cancel)
        }
    }


    /**
     * The screen is closed only after the interstitial is dismissed or fails to show, or
     * immediately when none has loaded.
     */
    fun displayInterstitial() {
        // The callback is attached before show(), so dismissal or a failure to show still reaches
        // finish().
        if (mInterstitialAd != null) {
            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Uses the qualified this because a plain this inside the object expression
                    // would refer to the callback, not the activity.
                    this@AddAlarmActivity.finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    this@AddAlarmActivity.finish()
                }

                // The ad being shown, its impression and a click on it all leave the screen open;
                // only dismissal or failure closes it.
                override fun onAdShowedFullScreenContent() {

                }

                override fun onAdImpression() {}

                override fun onAdClicked() {
                }
            }
            // The same loaded ad object is reused if show is reached again; nothing here clears
            // mInterstitialAd after showing.
            mInterstitialAd!!.show(this@AddAlarmActivity)
        } else {
            this@AddAlarmActivity.finish()
        }
    }

    /**
     * The default back handling is not called, so closing always goes through displayInterstitial.
     */
    override fun onBackPressed() {
        displayInterstitial()
    }


    /**
     * Entry point for opening this screen from MainActivity.
     */
    object Start {
        /**
         * context is used only to build the Intent, while mainActivity receives the result. The
         * extra keys must match those read in onCreate.
         */
        fun execute(mainActivity: MainActivity, context: Context, day: Int, month: Int, year: Int, isFree: Boolean) {
            val intent = Intent(context, AddAlarmActivity::class.java)
            intent.putExtra("day", day)
            intent.putExtra("month", month)
            intent.putExtra("year", year)
            intent.putExtra("isfree", isFree)
            // Request code 1 pairs with the result code 1 set by successSaveAlarm and
            // successDeleteAlarm.
            ActivityCompat.startActivityForResult(mainActivity, intent, 1, null)
        }
    }


}
