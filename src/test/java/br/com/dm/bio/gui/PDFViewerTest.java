package br.com.dm.bio.gui;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;

import org.icepdf.ri.common.views.AbstractDocumentView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Assume;
import org.junit.Test;

public class PDFViewerTest {

    private static AbstractDocumentView visao(Component c) {
        if (c instanceof AbstractDocumentView) {
            return (AbstractDocumentView) c;
        }
        if (c instanceof Container) {
            for (Component filho : ((Container) c).getComponents()) {
                AbstractDocumentView v = visao(filho);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void abreOPdfComTodasAsPaginas() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = new File(System.getProperty("user.dir"), "icepdf");
        dir.mkdirs();
        // pasta de dados do ICEpdf já existente: sem o diálogo que pergunta se deve criá-la
        System.setProperty("swingri.home", dir.getPath());
        File pdf = new File(dir, "duas-paginas.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        doc.add(new Paragraph("Primeira pagina"));
        doc.newPage();
        doc.add(new Paragraph("Segunda pagina"));
        doc.close();

        PDFViewer viewer = new PDFViewer(pdf.getPath());
        try {
            org.icepdf.core.pobjects.Document aberto = visao(viewer.getContentPane()).getParentViewController().getDocument();
            assertEquals(2, aberto.getNumberOfPages());
            assertTrue(aberto.getPageText(1).toString().contains("Segunda pagina"));
        } finally {
            viewer.dispose();
        }
    }
}
