/*
 * Displays a downloaded PDF as a scrolling list of page images inside a popup activity.
 * onCreateView sets up the shared title bar, then runs download on an IO thread and hands the
 * resulting file to render on the main thread. A download error hides the loader and shows a
 * snackbar instead. render opens a PdfRenderer kept in a field, and the adapter draws each page
 * into a screen-wide bitmap when its row is bound. onDestroyView disposes the pending download and
 * closes the renderer, so neither outlives the view.
 */
package com.privalix.android.ui.main.details.manual.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.VehicleManual
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.FullLayerPopupActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL

/** Shows a manual (or a contract) as PDF pages, downloading it to the documents folder first if absent. */
class ManualPdfFragment : Fragment() {

    /**
     * Kept so onDestroyView can cancel a download that is still running when the view goes away.
     */
    private var disposable: Disposable? = null
    /**
     * Null until render runs, and closed in onDestroyView; the renderer also owns the file
     * descriptor it was opened with.
     */
    private var renderer: PdfRenderer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_manual_pdf, container, false)
        // Both the manualData argument and the host activity must be present, or these non-null
        // assertions throw.
        val manual = arguments!!.getSerializable("manualData") as VehicleManual.Data

        activity!!.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle(arguments!!.getString("manualTitle") ?: manual.fileName)
            setTopBarStyle(2)
            setButtonClickListener(View.OnClickListener { activity!!.finish() }, 1)
        }

        // The file is cached per model under the app's external documents folder, so opening the
        // same manual again skips the network.
        val file = File(activity!!.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + manual.model, manual.fileName)
        (activity as BaseActivity).showLoading()
        disposable = Observable.fromCallable { download(manual.url, file) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                (activity as BaseActivity).hideLoading()
                render(it, view.findViewById(R.id.idManualPdfPages))
            }, {
                (activity as BaseActivity).hideLoading()
                (activity as FullLayerPopupActivity).showSnackbar(getString(R.string.label_manual_download_fail), true)
            })
        return view
    }

    /**
     * The data goes to a sibling .part file that is renamed only after the copy completes, so an
     * interrupted download never leaves a file that the exists check would take as complete. Any
     * network or write error is thrown to the subscriber's error callback.
     */
    private fun download(url: String, file: File): File {
        if (!file.exists()) {
            file.parentFile!!.mkdirs()
            val part = File(file.path + ".part")
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(file)
        }
        return file
    }

    /** Each page is rendered when its row is shown, so only the pages on screen hold a bitmap. */
    private fun render(file: File, pages: RecyclerView) {
        // Opened read-only. The renderer stays open for every later bind and lives until
        // onDestroyView.
        val pdf = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        renderer = pdf
        val width = resources.displayMetrics.widthPixels
        pages.layoutManager = LinearLayoutManager(pages.context)
        pages.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pdf.pageCount

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply { adjustViewBounds = true }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // PdfRenderer allows one open page at a time, so use closes each page before the
                // next row binds.
                pdf.openPage(position).use { page ->
                    val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    // The page renders onto the bitmap as it stands, so transparent areas would
                    // show through without this white fill.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    (holder.itemView as ImageView).setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Disposing first stops a late success callback from rendering after the renderer is closed.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        renderer?.close()
        super.onDestroyView()
    }
}
