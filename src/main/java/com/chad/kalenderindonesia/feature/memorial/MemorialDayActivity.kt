/*
 * Shows national and international commemoration days one month at a time, with two arrow buttons
 * that step through the months and wrap around at both ends. onCreate reads the starting month
 * from App.appMonth and builds a MemorialDayPresenter, which calls back initView and then
 * initListener. initView binds the views, loads a banner ad and fills two parallel 12-entry
 * arrays: month names and the matching event text. The single mutable state is monthIndex; the
 * listeners change it, and each change rewrites the month header and the event text together.
 * Other screens launch it through the nested Start object.
 */
package com.chad.kalenderindonesia.feature.memorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.chad.kalenderindonesia.App
import com.chad.kalenderindonesia.R
import com.chad.kalenderindonesia.base.BaseActivity
import com.chad.kalenderindonesia.feature.main.MainActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Implements MemorialDayView, which declares no members, so the initView and initListener
 * overrides below come from BaseView and are what the presenter calls.
 */
class MemorialDayActivity : BaseActivity(), MemorialDayView {

    /**
     * Month-name header, bound in initView; it stays null until then, so the safe calls below do
     * nothing before setup.
     */
    private var tvMonthMasehi: TextView? = null
    private var tvMonthHijriah: TextView? = null
    /**
     * Receives the whole multi-line event list of the selected month from setContent.
     */
    private var tvContent: TextView? = null
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MemorialDayPresenter
    private var activity_main_pager_button_left_arrow: ImageButton? = null
    private var activity_main_pager_button_right_arrow: ImageButton? = null
    /**
     * Stays empty until initView fills it, so indexing it earlier throws. It runs in parallel with
     * contens: the same index must name the same month in both, January at 0 through December at
     * 11.
     */
    private var names: Array<Any> = arrayOf()
    /**
     * One string per month, each holding that month's events as newline-separated lines; filled in
     * initView alongside names.
     */
    private var contens: Array<Any> = arrayOf()
    /**
     * Zero-based month shown on screen. The arrow listeners keep it within 0..11, and both arrays
     * are indexed by it directly.
     */
    private var monthIndex: Int = 0

    /**
     * Launch helper, so callers start this screen without building the Intent themselves.
     */
    object Start {
        /**
         * The Intent is built from context, while mainActivity is the activity that starts this
         * screen and would get any result back under request code 1.
         */
        fun execute(mainActivity: MainActivity, context: Context) {
            val intent = Intent(context, MemorialDayActivity::class.java)
            ActivityCompat.startActivityForResult(mainActivity, intent, 1, null)
        }
    }

    /**
     * Sets up the layout and title, picks the starting month and then hands the view wiring to the
     * presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.memorial_day)
        setDisplayHome(true)
        title = "Hari Peringatan Nasional & Internasional"
        // The !! throws NullPointerException if App.appMonth is null. The value is used as an
        // array index without checking, so it must be within 0..11, or the first render in
        // initView throws ArrayIndexOutOfBoundsException.
        this.monthIndex = App.appMonth!!
        // The presenter is created only after monthIndex is set, since initView reads it to pick the
        // first month shown.
        presenter = MemorialDayPresenter(this)
        // The activity is both the view given to the constructor and the Context passed here; this
        // call runs initView and then initListener synchronously.
        presenter.onCreate(this)
    }


    /**
     * Runs before initListener, so both arrays are filled before any arrow click can index them.
     */
    override fun initView() {
        // Only tvMonthMasehi is written on this screen; tvMonthHijriah is hidden here and never
        // given text.
        findViewById<View>(R.id.tvMonthHijriah).visibility = View.GONE
//        Bawah ini iklan
        val adView: AdView = findViewById(R.id.adView)
        // A default request built with no extra options.
        val adRequest = AdRequest.Builder().build()
        // loadAd starts the request and returns; the banner fills in later while setup goes on.
        adView.loadAd(adRequest)
//      Sampai sini iklan
        findViewById<ImageView>(R.id.ibFlag).visibility = View.GONE
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        tvContent = findViewById(R.id.tvContent)
        tvMonthMasehi = findViewById(R.id.tvMonthMasehi)
        // Gives the month header the initial focus on this screen.
        this.tvMonthMasehi!!.requestFocus()
        tvMonthHijriah = findViewById(R.id.tvMonthHijriah)
        activity_main_pager_button_left_arrow = findViewById(R.id.activity_main_pager_button_left_arrow)
        activity_main_pager_button_right_arrow = findViewById(R.id.activity_main_pager_button_right_arrow)
        // Gregorian month names in calendar order; their positions must match the entries of
        // contens.
        names = arrayOf(
                "Januari",
                "Februari",
                "Maret",
                "April",
                "Mei",
                "Juni",
                "Juli",
                "Agustus",
                "September",
                "Oktober",
                "November",
                "Desember"
        )
        // Each entry is shown as it is; the lines use a "DD Month : name" form, and days with
        // several observances appear as repeated lines with the same date.
        contens = arrayOf(
                "01 Januari : Hari Tahun Baru Masehi (Internasional)\n" +
                        "03 Januari : Hari Departemen Agama\n" +
                        "05 Januari : Hari Korps Wanita Angkatan Laut (KOWAL)\n" +
                        "10 Januari : Hari Gerakan Satu Juta Pohon (Internasional)\n" +
                        "10 Januari : Hari Tritura\n" +
                        "15 Januari : Hari Darma Samudra\n" +
                        "25 Januari : Hari Gizi Dan Makanan\n" +
                        "25 Januari : Hari Kusta (Internasional)",
                "02 Februari : Hari Lahan Basah Sedunia (Internasional)\n" +
                        "04 Februari : Hari Kanker Dunia (Internasional)\n" +
                        "05 Februari : Hari Peristiwa Kapal Tujuh Provinsi (Zeven Provinciën)\n" +
                        "09 Februari : Hari Pers Nasional (HPN)\n" +
                        "09 Februari : Hari Kavaleri\n" +
                        "14 Februari : Hari Peringatan Pemberontakan Pembela Tanah Air (PETA)\n" +
                        "22 Februari : Hari Istiqlal\n" +
                        "28 Februari : Hari Gizi Nasional Indonesia",
                "01 Maret : Hari Peringatan Peristiwa Serangan Umum 1 Maret\n" +
                        "01 Maret : Hari Kehakiman Nasional\n" +
                        "06 Maret : Hari KOSTRAD (Komando Strategis Angkatan Darat)\n" +
                        "08 Maret : Hari Perempuan (Internasional)\n" +
                        "09 Maret : Hari Musik Nasional\n" +
                        "10 Maret : Hari Persatuan Artis Film Indonesia (PARFI)\n" +
                        "11 Maret : Hari Surat Perintah 11 Maret (Supersemar)\n" +
                        "15 Maret : Hari Hak Konsumen Sedunia (Internasional)\n" +
                        "17 Maret : Hari Perawat Nasional\n" +
                        "18 Maret : Hari Arsitektur Indonesia\n" +
                        "20 Maret : Hari Dongeng Sedunia (Internasional)\n" +
                        "21 Maret : Hari Puisi Sedunia (Internasional)\n" +
                        "21 Maret : Hari Down Syndrome (Internasional)\n" +
                        "21 Maret : Hari Hutan Sedunia (Internasional)\n" +
                        "22 Maret : Hari Air Sedunia (Internasional)\n" +
                        "23 Maret : Hari Meteorologi Sedunia (Internasional)\n" +
                        "24 Maret : Hari Peringatan Bandung Lautan Api\n" +
                        "24 Maret : Hari Tuberkulosis Sedunia (Internasional)\n" +
                        "30 Maret : Hari Film Indonesia",
                "01 April : Hari Bank Dunia (Internasional)\n" +
                        "02 April : Hari Peduli Autisme Sedunia (Internasional)\n" +
                        "02 April : Hari Buku Anak Sedunia (Internasional)\n" +
                        "06 April : Hari Nelayan Indonesia\n" +
                        "07 April : Hari Kesehatan (Internasional)\n" +
                        "09 April : Hari TNI Angkatan Udara (TNI AU)\n" +
                        "16 April : Hari KOPASSUS (Komando Pasukan Khusus)\n" +
                        "17 April : Hari Hemophilia Sedunia (Internasional)\n" +
                        "18 April : Hari Peringatan Konferensi Asia-Afrika (KAA)\n" +
                        "19 April : Hari Pertahanan Sipil (HANSIP)\n" +
                        "20 April : Hari Konsumen Nasional\n" +
                        "21 April : Hari Kartini\n" +
                        "22 April : Hari Bumi (Internasional)\n" +
                        "23 April : Hari Buku Sedunia (Internasional)\n" +
                        "24 April : Hari Angkutan Nasional\n" +
                        "24 April : Hari Solidaritas Asia-Afrika\n" +
                        "25 April : Hari Malaria Sedunia (Internasional)\n" +
                        "26 April : Hari Kekayaan Intelektual Sedunia (Internasional)\n" +
                        "27 April : Hari Pemasyarakatan Indonesia\n" +
                        "28 April : Hari Puisi Nasional\n" +
                        "28 April : Hari Kesehatan dan Keselamatan Kerja (Internasional)\n" +
                        "29 April : Hari Tari (Internasional)",
                "01 Mei : Hari Buruh Sedunia (Internasional)\n" +
                        "01 Mei : Hari Peringatan Pembebasan Irian Barat\n" +
                        "02 Mei : Hari Pendidikan Nasional (Hardiknas)\n" +
                        "05 Mei : Hari Lembaga Sosial Desa (LSD)\n" +
                        "05 Mei : Hari Bidan (Internasional)\n" +
                        "17 Mei : Hari Buku Nasional\n" +
                        "20 Mei : Hari Kebangkitan Nasional\n" +
                        "21 Mei : Hari Peringatan Reformasi\n" +
                        "29 Mei : Hari Keluarga\n" +
                        "31 Mei : Hari Tanpa Tembakau Sedunia (Internasional)",
                "01 Juni : Hari Lahir Pancasila\n" +
                        "01 Juni : Hari Anak-anak Sedunia (Internasional)\n" +
                        "03 Juni : Hari Pasar Modal Indonesia\n" +
                        "05 Juni : Hari Lingkungan Hidup Sedunia (Internasional)\n" +
                        "08 Juni : Hari Laut Sedunia\n" +
                        "21 Juni : Hari Krida Pertanian\n" +
                        "24 Juni : Hari Bidan Nasional\n" +
                        "26 Juni : Hari Anti Narkoba Sedunia (Internasional)\n" +
                        "29 Juni : Hari Keluarga Berencana (KB)",
                "01 Juli : Hari Bhayangkara\n" +
                        "05 Juli : Hari Bank Indonesia\n" +
                        "09 Juli : Hari Satelit Palapa\n" +
                        "12 Juli : Hari Koperasi Indonesia\n" +
                        "17 Juli : Hari Keadilan (Internasional)\n" +
                        "22 Juli : Hari Kejaksaan\n" +
                        "23 Juli : Hari Anak Nasional\n" +
                        "29 Juli : Hari Bhakti TNI Angkatan Udara",
                "01 Agustus : Hari ASI Sedunia (Internasional)\n" +
                        "05 Agustus : Hari Dharma Wanita Nasional\n" +
                        "08 Agustus : Hari Ulang Tahun ASEAN\n" +
                        "09 Agustus : Hari Masyarakat Adat (Internasional)\n" +
                        "10 Agustus : Hari Veteran Nasional\n" +
                        "10 Agustus : Hari Kebangkitan Teknologi Nasional\n" +
                        "12 Agustus : Hari Remaja (Internasional)\n" +
                        "14 Agustus : Hari Pramuka (Praja Muda Karana)\n" +
                        "17 Agustus : Hari Proklamasi Kemerdekaan Republik Indonesia\n" +
                        "18 Agustus : Hari Konstitusi Republik Indonesia\n" +
                        "19 Agustus : Hari Departemen Luar Negeri Indonesia\n" +
                        "21 Agustus : Hari Maritim Nasional",
                "01 September : Hari Jantung Dunia (Internasional)\n" +
                        "01 September : Hari Polisi Wanita (POLWAN)\n" +
                        "03 September : Hari Palang Merah Indonesia (PMI)\n" +
                        "04 September : Hari Pelanggan Nasional\n" +
                        "08 September : Hari Aksara (Internasional)\n" +
                        "08 September : Hari Pamong Praja\n" +
                        "09 September : Hari Olah Raga Nasional\n" +
                        "11 September : Hari Radio Republik Indonesia (RRI)\n" +
                        "14 September : Hari Kunjung Perpustakaan\n" +
                        "15 September : Hari Demokrasi (Internasional)\n" +
                        "16 September : Hari Ozon (Internasional)\n" +
                        "17 September : Hari Perhubungan Nasional\n" +
                        "17 September : Hari Palang Merah Nasional\n" +
                        "21 September : Hari Perdamaian Dunia (Internasional)\n" +
                        "24 September : Hari Tani Nasional\n" +
                        "26 September : Hari Statistik\n" +
                        "27 September : Hari Pos Telekomunikasi Telegraf (PTT)\n" +
                        "28 September : Hari Kereta Api\n" +
                        "28 September : Hari Jantung Sedunia (Internasional)\n" +
                        "29 September : Hari Sarjana Nasional\n" +
                        "30 September : Hari Peringatan Pemberontakan G30S/PKI",
                "01 Oktober : Hari Kesaktian Pancasila\n" +
                        "01 Oktober : Hari Vegetarian Sedunia  (Internasional)\n" +
                        "01 Oktober : Hari Lanjut Usia (Internasional)\n" +
                        "02 Oktober : Hari Batik Nasional dan Hari Batik Dunia\n" +
                        "05 Oktober : Hari Tentara Nasional Indonesia (TNI)\n" +
                        "05 Oktober : Hari Guru Sedunia (Internasional)\n" +
                        "10 Oktober : Hari Kesehatan Jiwa Sedunia (Internasional)\n" +
                        "14 Oktober : Hari Penglihatan Dunia (Internasional)\n" +
                        "15 Oktober : Hari Hak Asasi Binatang (Internasional)\n" +
                        "16 Oktober : Hari Pangan Sedunia (Internasional)\n" +
                        "16 Oktober : Hari Parlemen Indonesia\n" +
                        "20 Oktober : Hari Osteoporosis Sedunia (Internasional)\n" +
                        "24 Oktober : Hari Dokter Indonesia\n" +
                        "24 Oktober : Hari Perserikatan Bangsa-bangsa (Internasional)\n" +
                        "27 Oktober : Hari Penerbangan Nasional\n" +
                        "27 Oktober : Hari Listrik Nasional\n" +
                        "28 Oktober : Hari Sumpah Pemuda\n" +
                        "30 Oktober : Hari Keuangan",
                "05 November : Hari Cinta Puspa dan Satwa Nasional\n" +
                        "10 November : Hari Ganefo\n" +
                        "10 November : Hari Pahlawan\n" +
                        "11 November : Hari Bangunan Indonesia\n" +
                        "12 November : Hari Kesehatan Nasional\n" +
                        "12 November : Hari Ayah Nasional\n" +
                        "14 November : Hari Brigade Mobil (BRIMOB)\n" +
                        "14 November : Hari Diabetes Sedunia (Internasional)\n" +
                        "20 November : Hari Anak (Internasional)\n" +
                        "21 November : Hari Pohon (Internasional)\n" +
                        "21 November : Hari Televisi Sedunia (Internasional)\n" +
                        "22 November : Hari Perhubungan Darat Nasional\n" +
                        "25 November : Hari Guru (PGRI)\n" +
                        "28 November : Hari Menanam Pohon Indonesia\n" +
                        "29 November : Hari KORPRI (Korps Pegawai RI)",
                "01 Desember : Hari Artileri\n" +
                        "01 Desember : Hari AIDS Sedunia (Internasional)\n" +
                        "03 Desember : Hari Penyandang Cacat (Internasional)\n" +
                        "07 Desember :  Hari Penerbangan Sipil (Internasional)\n" +
                        "09 Desember : Hari Armada Republik Indonesia\n" +
                        "09 Desember : Hari Anti Korupsi Sedunia\n" +
                        "10 Desember : Hari Hak Asasi Manusia\n" +
                        "12 Desember : Hari Transmigrasi\n" +
                        "13 Desember : Hari Nusantara\n" +
                        "15 Desember : Hari Juang Kartika TNI-AD (Hari Infanteri)\n" +
                        "19 Desember : Hari Bela Negara\n" +
                        "20 Desember : Hari Kesetiakawanan Sosial Nasional\n" +
                        "22 Desember : Hari Ibu Nasional\n" +
                        "22 Desember : Hari Sosial\n" +
                        "25 Desember : Hari Natal"
        )
        // The first render uses the starting month from App.appMonth. For example, monthIndex = 7
        // shows "Agustus" and the August list.
        this.tvMonthMasehi?.text = names.get(monthIndex).toString()
        // setContent gets the index passed in, so the header and the body show the same month.
        setContent(monthIndex)
    }

    /**
     * Callers pass the month index to show; the field monthIndex is not read here.
     */
    fun setContent(i: Int) {
        // An index outside 0..11 throws ArrayIndexOutOfBoundsException. toString is needed because
        // the array is typed Array<Any>.
        tvContent?.text = contens[i].toString()
    }

    /**
     * Both listeners change the monthIndex field itself, so the month reached by one arrow is
     * where the other arrow starts.
     */
    override fun initListener() {
        activity_main_pager_button_left_arrow?.setOnClickListener {
            // Moving back from January (0) wraps to December (11); otherwise the index drops by
            // one, for example 5 (Juni) becomes 4 (Mei).
            if (monthIndex == 0) monthIndex = 11 else monthIndex--
            tvMonthMasehi?.text = names.get(monthIndex).toString()
            // The header and the body are updated together from the same index so they never show
            // different months.
            setContent(monthIndex)
        }
        activity_main_pager_button_right_arrow?.setOnClickListener {
            // Moving forward from December (11) wraps to January (0); otherwise the index rises by
            // one, for example 7 (Agustus) becomes 8 (September).
            if (monthIndex == 11) monthIndex = 0 else monthIndex++
            tvMonthMasehi?.text = names.get(monthIndex).toString()
            // Same paired update as the left arrow, so both directions render the same way.
            setContent(monthIndex)
        }
    }
}
