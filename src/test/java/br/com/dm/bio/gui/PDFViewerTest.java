/*
 * Writes a two-page PDF with the com.lowagie library, opens it in PDFViewer and finds the ICEpdf
 * document view inside the window. It then checks that the loaded document has both pages and the
 * second page's text. The test is skipped on a headless JVM, and the viewer is disposed whether or
 * not the checks pass.
 */
package br.com.dm.bio.gui;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.icepdf.ri.common.views.AbstractDocumentView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Assume;
import org.junit.Test;

public class PDFViewerTest {

    @Test
    public void abreOPdfComTodasAsPaginas() throws Exception {
        // The viewer is a window, so without a display the test is skipped rather than failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // mkdirs does nothing if the folder is already there.
        File dir = new File(System.getProperty("user.dir"), "icepdf");
        dir.mkdirs();
        // pasta de dados do ICEpdf já existente: sem o diálogo que pergunta se deve criá-la
        System.setProperty("swingri.home", dir.getPath());
        File pdf = new File(dir, "duas-paginas.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        doc.add(new Paragraph("Primeira pagina"));
        // The page break between the paragraphs is what yields two pages.
        doc.newPage();
        doc.add(new Paragraph("Segunda pagina"));
        // Closing writes the file out before the viewer reads it.
        doc.close();

        PDFViewer viewer = new PDFViewer(pdf.getPath());
        try {
            // The first AbstractDocumentView found leads, through its controller, to the document
            // the viewer loaded.
            org.icepdf.core.pobjects.Document aberto = BioTetronicSannyTest.procura(viewer.getContentPane(), AbstractDocumentView.class, new ArrayList<>()).get(0).getParentViewController().getDocument();
            assertEquals(2, aberto.getNumberOfPages());
            // Index 1 is the second page, since it holds "Segunda pagina" among two pages.
            assertTrue(aberto.getPageText(1).toString().contains("Segunda pagina"));
        } finally {
            viewer.dispose();
        }
    }
}
