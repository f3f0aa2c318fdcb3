/*
 * Builds two chart demo windows directly and inspects the CategoryDataset behind their ChartPanel.
 * BarChart3DDemo is checked for its size and one value. DynamicDataDemo3 is checked for how its
 * "ALL" and "NO" buttons change a value in that dataset. Both use the procura helper to find
 * components by type.
 */
package br.com.dm.bio.gui;

import static br.com.dm.bio.gui.BioTetronicSannyTest.procura;
import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

public class ChartDemosTest {

    private static JButton botao(Container pai, String texto) {
        // get() throws if no button has exactly this text, so a renamed button fails the test.
        return procura(pai, JButton.class, new ArrayList<>()).stream().filter(b -> texto.equals(b.getText())).findFirst().get();
    }

    @Test
    public void barChart3DDemoMostraOsDados() {
        BarChart3DDemo demo = new BarChart3DDemo("3D");
        // The cast requires the demo's content pane to be the ChartPanel itself.
        CategoryDataset dados = ((ChartPanel) demo.getContentPane()).getChart().getCategoryPlot().getDataset();
        assertEquals(9, dados.getRowCount());
        assertEquals(3, dados.getColumnCount());
        assertEquals(-12.0, dados.getValue(2, 2).doubleValue(), 0);
        demo.dispose();
    }

    @Test
    public void dynamicDataDemo3TrocaOsDadosPelosBotoes() {
        DynamicDataDemo3 demo = new DynamicDataDemo3("Dinâmico");
        // The dataset reference is taken once, so the later checks pass only if the buttons change
        // this same dataset in place.
        CategoryDataset dados = procura(demo.getContentPane(), ChartPanel.class, new ArrayList<>()).get(0).getChart().getCategoryPlot().getDataset();
        assertEquals(50.0, dados.getValue("Boys", "ECONOMICS CLASS").doubleValue(), 0);
        // "ALL" drops Boys/ECONOMICS CLASS from 50 to 5, and "NO" brings it back to 50.
        botao(demo.getContentPane(), "ALL").doClick();
        assertEquals(5.0, dados.getValue("Boys", "ECONOMICS CLASS").doubleValue(), 0);
        botao(demo.getContentPane(), "NO").doClick();
        assertEquals(50.0, dados.getValue("Boys", "ECONOMICS CLASS").doubleValue(), 0);
        demo.dispose();
    }
}
