// Stand-in for android-pdf-viewer's PDFView (not served by Maven Central; its pdfium engine is native code): shows a PDF
// from the app's assets as a vertical list of pages drawn with the platform's android.graphics.pdf.PdfRenderer, each
// page fitted to the view's width. The table of contents is not read (PdfRenderer has none): it is empty.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages cannot be zoomed in this stub, unlike the library's pinch and double-tap zoom.
 */
public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private int currentPage = -1;
    private int pageCount;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getBottom() > t) {
                showPage(i);
                break;
            }
        }
    }

    private void showPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private int spacingDp;
        private OnLoadCompleteListener onLoad;
        private OnPageErrorListener onPageError;
        private OnPageChangeListener onPageChange;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * The flag is ignored here, unlike the library, where true turns on drawing of annotations
         * such as comments and forms.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public Configurator spacing(int dp) {
            spacingDp = dp;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public void load() {
            onPageChangeListener = onPageChange;
            pages.removeAllViews();
            currentPage = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }

        /**
         * Every page is decoded and drawn at once, on the main thread, into a bitmap as wide as
         * the view. The library instead decodes in the background and renders only the visible
         * parts.
         */
        private void render() {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                    getResources().getDisplayMetrics());
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(copyAsset(), ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView view = new ImageView(getContext());
                        view.setImageBitmap(bitmap);
                        view.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = spacing;
                        pages.addView(view, lp);
                    } catch (RuntimeException e) {
                        if (onPageError != null) {
                            onPageError.onPageError(i, e);
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // A document that cannot be opened is reported through onPageError as page 0, and
                // onLoad is not called. The library reports load failures to its separate onError
                // listener.
                if (onPageError != null) {
                    onPageError.onPageError(0, e);
                }
                return;
            }
            if (onLoad != null) {
                onLoad.loadComplete(pageCount);
            }
            final int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
            post(new Runnable() {
                @Override
                public void run() {
                    if (page < pages.getChildCount()) {
                        scrollTo(0, pages.getChildAt(page).getTop());
                    }
                    showPage(page);
                }
            });
        }

        private File copyAsset() throws IOException {
            File file = new File(getContext().getCacheDir(), "pdfview_" + new File(assetName).getName());
            try (InputStream in = getContext().getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }
}
