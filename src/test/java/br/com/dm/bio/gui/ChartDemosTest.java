package br.com.dm.bio.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

public class ChartDemosTest {

    private static Component procura(Container pai, Class<?> tipo, String texto) {
        for (Component c : pai.getComponents()) {
            if (tipo.isInstance(c) && (texto == null || texto.equals(((JButton) c).getText()))) {
                return c;
            }
            Component achado = c instanceof Container ? procura((Container) c, tipo, texto) : null;
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    @Test
    public void barChart3DDemoMostraOsDados() {
        BarChart3DDemo demo = new BarChart3DDemo("3D");
        CategoryDataset dados = ((ChartPanel) demo.getContentPane()).getChart().getCategoryPlot().getDataset();
        assertEquals(9, dados.getRowCount());
        assertEquals(3, dados.getColumnCount());
        assertEquals(-12.0, dados.getValue(2, 2).doubleValue(), 0);
        demo.dispose();
    }

    @Test
    public void dynamicDataDemo3TrocaOsDadosPelosBotoes() {
        DynamicDataDemo3 demo = new DynamicDataDemo3("Dinâmico");
        CategoryDataset dados = ((ChartPanel) procura(demo.getContentPane(), ChartPanel.class, null)).getChart().getCategoryPlot().getDataset();
        assertEquals(50.0, dados.getValue("Boys", "ECONOMICS CLASS").doubleValue(), 0);
        ((JButton) procura(demo.getContentPane(), JButton.class, "ALL")).doClick();
        assertEquals(5.0, dados.getValue("Boys", "ECONOMICS CLASS").doubleValue(), 0);
        ((JButton) procura(demo.getContentPane(), JButton.class, "NO")).doClick();
        assertEquals(50.0, dados.getValue("Boys", "ECONOMICS CLASS").doubleValue(), 0);
        demo.dispose();
    }
}
