/*
 * Opens one of three bundled PDF assets chosen by the "pdf_type" extra, sets the title to match,
 * and shows the PDF in a PDFView. Each page change writes the current page to SPUtils under the
 * file name, and onCreate reads that value back on the next visit, so reading resumes where it
 * stopped. When loading completes, the document's bookmark tree is written to the log.
 */
package com.hd.patrolsdk.modules.more.view.activity;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.log.L;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;
import java.util.Locale;

public class PDFActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {
    private String pdfFileName;
    private int pageNumber;

    PDFView pdfView;

    @Override
    protected int layoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        // Defaults to 1, so an intent without the extra shows the first document.
        int type = getIntent().getIntExtra("pdf_type", 1);
        switch (type) {
            case 1:
                pdfFileName = "security_department.pdf";
                topTitleView.setText(R.string.new_guide_one);
                break;
            case 2:
                pdfFileName = "security_work_handbook.pdf";
                topTitleView.setText(R.string.new_guide_two);
                break;
            case 3:
                pdfFileName = "security_service_etiquette_specification.pdf";
                topTitleView.setText(R.string.new_guide_three);
                break;
        }
        // The file name doubles as the preference key, so each document keeps its own page; 0, the
        // first page, is used when nothing is saved yet.
        pageNumber = (Integer) SPUtils.get(this, pdfFileName, 0);
        displayFromAsset();
    }

    private void displayFromAsset() {
        // load() must come last, after every listener and option is set; FitPolicy.BOTH scales
        // pages to fit both width and height.
        pdfView.fromAsset(pdfFileName)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Saves the page index under the same key that onCreate reads, which is how the reading
        // position survives closing the screen.
        SPUtils.put(PDFActivity.this, pdfFileName, page);
    }

    @Override
    public void loadComplete(int nbPages) {
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Walks the bookmark tree depth first and logs each title and page index, adding one dash per
     * level; for example, a child of a top-level bookmark is printed with "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            L.e(String.format(Locale.getDefault(), "%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {
        L.e("Cannot load page " + page);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }
}
