/*
 * Prints the body-composition report end to end and checks that the PDF the app saved is the one
 * the print framework reads back. The test turns on the printing feature and registers a print
 * service built as a dynamic proxy, which records the first three arguments of its print call. It
 * then opens the report through the toolbar and the print button. Finally it acts as the print
 * service: it asks the recorded document adapter to write all pages into a cache file and compares
 * that file byte for byte with the app's own PDF. ShadowPdfDocument writes one text line per page,
 * so the expected bytes can be spelled out exactly.
 */
package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.pdf.PdfDocument;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.print.IPrintDocumentAdapter;
import android.print.IPrintManager;
import android.print.IWriteResultCallback;
import android.print.PageRange;
import android.print.PrintAttributes;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.home.HomeBench;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.PrintJobMonitorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/**
 * Job: print the body-composition report, opened from the home screen's menu card of the signed-in
 * user's latest eight-electrode weighing. The report page is written as a PDF and handed to the
 * print framework, which reads it through the app's FilePrintAdapter. Robolectric has neither a PDF
 * writer nor a print service: a small PDF writer (ShadowPdfDocument) and a print service that takes
 * the job (printService) stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportPrintJobTest.ShadowPdfDocument.class)
public class ReportPrintJobTest {

    /** The PDF writer: a header, one line per finished page, the end mark. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Count of pages finished on this document, read only when the document is written out.
         */
        private int pages;

        @Implementation
        protected long nativeCreateDocument() {
            // Any handle does here, since none of the other shadow methods reads the handle they
            // are given.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int width, int height, int left, int top, int right, int bottom) {
            // This method is static and cannot reach the page counter, so pages are counted in
            // nativeFinishPage instead.
            return 1;
        }

        @Implementation
        protected void nativeFinishPage(long doc) {
            pages++;
        }

        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
            // For a one-page report this builds the header, "% page 1" and the end mark, which is
            // exactly the text asserted below.
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            for (int i = 1; i <= pages; i++) {
                pdf.append("% page ").append(i).append('\n');
            }
            // The whole document is written in one call, and the chunk buffer goes unused.
            out.write(pdf.append("%%EOF\n").toString().getBytes());
        }

        @Implementation
        protected void nativeClose(long doc) {
        }
    }

    /**
     * The account every step signs in with; tearDown closes it after each test.
     */
    private final AppSession app = AppSession.account("pia@example.com");
    /**
     * Filled by the print service with the arguments of print in call order: [0] the job name, [1]
     * the document adapter, [2] the print attributes.
     */
    private final Object[] job = new Object[3];

    @After
    public void tearDown() {
        app.close();
    }

    /** The system print service: keeps the job's name, document and attributes. */
    private void printService() {
        // A one-element array lets the proxy's handler refer to the proxy itself when it builds
        // its binder.
        IPrintManager[] service = new IPrintManager[1];
        service[0] = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        // Only the first three arguments are kept, which is all the assertions
                        // use.
                        System.arraycopy(args, 0, job, 0, 3);
                    } else if (method.getName().equals("asBinder")) {
                        Binder binder = new Binder();
                        // Attaching the proxy as the binder's local interface means a lookup
                        // through this binder returns the proxy itself, with no IPC involved.
                        binder.attachInterface(service[0], "android.print.IPrintManager");
                        return binder;
                    }
                    return null;
                });
        // Registered under the print service name, so the app's PrintManager reaches this proxy.
        ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager.class, service[0]);
    }

    @Test
    public void theReportIsPrintedAsItsPdf() throws Exception {
        // Without this feature the app's print request would not reach the print service.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, true);
        printService();
        HomeBench.eightElectrodeWeighing(app, app.user("Pia", 1, 165, "1992-03-04", 55f));
        // The report screen opened from the home screen's card for the weighing saved just above.
        ReportShowActivity activity = HomeBench.report(app.signIn());

        // on a device the activity's context has the activity as its outer context (the print
        // framework prints only from an activity); Robolectric leaves the application there
        ReflectionHelpers.callInstanceMethod(activity.getBaseContext(), "setOuterContext",
                ReflectionHelpers.ClassParameter.from(Context.class, activity));
        // The toolbar image opens a dialog whose print button starts the job.
        AppSession.tap(activity.findViewById(R.id.tool_bar_img));
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.print));

        // The job name and A4 page size come from the app's print request; the app also starts its
        // job-monitor service.
        assertEquals("Document", job[0]);
        assertEquals(PrintAttributes.MediaSize.ISO_A4, ((PrintAttributes) job[2]).getMediaSize());
        assertEquals(PrintJobMonitorService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // the print service asks the document for all its pages
        File printed = new File(activity.getCacheDir(), "printed.pdf");
        // A one-element holder, so the callback lambda can hand back the page ranges it receives.
        PageRange[][] written = new PageRange[1][];
        IWriteResultCallback callback = (IWriteResultCallback) Proxy.newProxyInstance(IWriteResultCallback.class.getClassLoader(),
                new Class<?>[]{IWriteResultCallback.class}, (proxy, method, args) -> {
                    // Only a finished write fills the holder; a failed or cancelled write leaves
                    // it null, so the check below fails.
                    if (method.getName().equals("onWriteFinished")) {
                        written[0] = (PageRange[]) args[0];
                    }
                    return null;
                });
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            ((IPrintDocumentAdapter) job[1]).write(new PageRange[]{PageRange.ALL_PAGES}, out, callback, 1);
            // Lets the adapter's write complete on the main looper before try-with-resources
            // closes the descriptor.
            AppSession.idle();
        }

        assertNotNull("the document was written", written[0]);
        // The app's PDF in its cache directory must contain exactly one page, and the copy written
        // for printing must match it byte for byte.
        byte[] pdf = Files.readAllBytes(new File(activity.getCacheDir(), "pdf/test1.pdf").toPath());
        assertEquals("%PDF-1.4\n% page 1\n%%EOF\n", new String(pdf));
        assertArrayEquals(pdf, Files.readAllBytes(printed.toPath()));
    }
}
