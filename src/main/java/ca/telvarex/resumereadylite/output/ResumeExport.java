/*
 * Writes one resume to a "ResumeReadyLite" folder under the external storage root, as plain text,
 * HTML and/or PDF, with the content built by TextFormatter, HTMLFormatter and PdfFormatter.
 * saveToExternal first checks the storage state and creates the folder. It then runs the requested
 * exports in a fixed order (text, HTML, PDF) and returns the name of the last one that finished,
 * or null. For PDF, the nested page-event helper draws the header text at the top of every page
 * and a running page number at the bottom.
 */
package ca.telvarex.resumereadylite.output;

import android.content.Context;
import android.os.Environment;

import ca.telvarex.resumereadylite.bo.Resume;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class provides routines for export resumes.
 */
public class ResumeExport {
    /**
     * Created lazily by getInstance on first use and never reset here.
     */
    private static ResumeExport instance = null;

    private ResumeExport() {
    }

    public static ResumeExport getInstance() {
        if (instance == null) {
            instance = new ResumeExport();
        }
        return instance;
    }

    /**
     * Save a resume to external storage.
     */
    public String saveToExternal(Context context, Resume resume, String css,
            boolean isRequiredText, boolean isRequiredHtml,
            boolean isRequiredPdf) {
        // Stays null until a write finishes; each later success overwrites it, so when all three
        // formats are requested and succeed, the PDF name is returned.
        String resumeFileName = null;
        // MEDIA_MOUNTED satisfies both checks and MEDIA_MOUNTED_READ_ONLY fails the first, so
        // together they require a mounted, writable volume.
        if (isExternalStorageWritable() && isExternalStorageReadable()) {
            File externalPath = Environment.getExternalStorageDirectory();
            File appDir = new File(externalPath.getAbsolutePath() + "/"
                    + "ResumeReadyLite");
            // The mkdirs result is ignored; whether each export can then open its file is what
            // decides its success.
            appDir.mkdirs();

            if (isRequiredText) {
                // export resume into text format
                // As for HTML and PDF, the .txt name is returned only after the write finishes.
                String textResumeFileName = resume.getResumeName() + ".txt";
                String resumeFileText = TextFormatter.formatResumeToText(
                        context, resume);
                // create the export file
                File resumeFile = new File(appDir, textResumeFileName);
                FileOutputStream f;
                try {
                    f = new FileOutputStream(resumeFile);
                    PrintWriter pw = new PrintWriter(f);
                    pw.println(resumeFileText);
                    pw.flush();
                    pw.close();
                    f.close();
                    // Reached only when no exception was thrown; on FileNotFoundException or
                    // IOException the earlier name is kept and only the stack trace is printed.
                    resumeFileName = textResumeFileName;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (isRequiredHtml) {
                // export resume into html format
                String resumeFileHTML = HTMLFormatter.formatResumeToHTML(
                        context, resume, false, css);
                String htmlResumeFileName = resume.getResumeName() + ".html";
                // Create HTML file
                File resumeFile = new File(appDir, htmlResumeFileName);
                FileOutputStream f;
                try {
                    f = new FileOutputStream(resumeFile);
                    PrintWriter pw = new PrintWriter(f);
                    pw.println(resumeFileHTML);
                    pw.flush();
                    pw.close();
                    f.close();
                    resumeFileName = htmlResumeFileName;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (isRequiredPdf) {
                try {
                    String pdfResumeFileName = resume.getResumeName() + ".pdf";

                    File pdfResumeFile = new File(appDir, pdfResumeFileName);
                    // Letter is 612 by 792 points, so the 80-point top and bottom margins keep the
                    // body between y=80 and y=712, clear of the header drawn at y=750 and the
                    // footer drawn at y=60.
                    Document document = new Document(PageSize.LETTER, 50, 50,
                            80, 80);

                    // initialize PDF writer
                    PdfWriter pdfWriter = PdfWriter.getInstance(document,
                            new FileOutputStream(pdfResumeFile));
                    // By setting page event helper, we can generate customized
                    // resume header and footer.
                    pdfWriter.setPageEvent(new HeaderFooterHelper(resume
                            .getHeaderText()));
                    // Start writing document
                    document.open();

                    // Add resume content into document
                    PdfFormatter.formatResumeToPdf(context, resume, document);

                    // Close document
                    document.close();

                    // Set file name
                    resumeFileName = pdfResumeFileName;
                } catch (Exception e) {
                    // Any failure from opening the file, iText or PdfFormatter lands here and
                    // leaves resumeFileName at the text or HTML name, if one was set.
                    e.printStackTrace();
                }
            }

        }
        // Null when storage is not mounted writable, when no format was requested, or when every
        // requested write failed.
        return resumeFileName;
    }

    /*
     * Checks if external storage is available for read and write.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only and every other state return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /*
     * Checks if external storage is available to at least read.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Also accepts read-only mounts, so this is true whenever isExternalStorageWritable is
        // true.
        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * PdfWriter calls these hooks as the document opens and as each page starts and ends; the
     * header text and the page counter persist across all pages of one document.
     */
    private static class HeaderFooterHelper extends PdfPageEventHelper {
        private String headerText = null;
        private int pagenumber = 0;

        public HeaderFooterHelper(String mHeaderText) {
            headerText = mHeaderText;
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // Resets the counter on open, so numbering restarts at 1 for each document this helper
            // is attached to.
            pagenumber = 0;
        }

        @Override
        public void onChapter(PdfWriter writer, Document document,
                float paragraphPosition, Paragraph title) {
            // Chapters are not handled.
        }

        @Override
        public void onStartPage(PdfWriter writer, Document document) {
            // Create header table
            PdfPTable header = new PdfPTable(new float[] { 100 });
            // 540 points starting at x=30 spans x=30 to 570, slightly wider than the
            // 50-point-margin body (x=50 to 562).
            header.setTotalWidth(540);

            // Add header content into cell
            Phrase namePhrase = new Phrase(headerText);
            PdfPCell headerCell = new PdfPCell(namePhrase);
            headerCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            headerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            headerCell.setBorder(Rectangle.NO_BORDER);
            // In iText, giving a side a positive width switches that side back on after NO_BORDER,
            // so only a 1-point rule under the header text is drawn.
            headerCell.setBorderWidthBottom(1);
            headerCell.setPadding(8f);
            header.addCell(headerCell);

            // Place table on page; writeSelectedRows() is the key method for
            // placing a table
            // in a fixed position so that it doesn't automatically flow onto a
            // new page.
            header.writeSelectedRows(0, 1, 30, 750, writer.getDirectContent());
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // Incremented before drawing, so the first page's footer reads "- 1 -".
            pagenumber++;
            PdfPTable footer = new PdfPTable(1);
            footer.setTotalWidth(540);

            // right aligned footer cell
            PdfPCell footerCell = new PdfPCell(new Phrase(String.format(
                    "- %d -", pagenumber)));
            footerCell.setVerticalAlignment(Element.ALIGN_TOP);
            footerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            footerCell.setBorder(Rectangle.NO_BORDER);
            footerCell.setBorderWidthTop(0.5f);
            footer.addCell(footerCell);

            // iText caps the end row at the row count, so the range 0 to 3 draws this table's
            // single row, with its top edge at y=60, below the 80-point bottom margin.
            footer.writeSelectedRows(0, 3, 30, 60, writer.getDirectContent());
        }
    }
}
