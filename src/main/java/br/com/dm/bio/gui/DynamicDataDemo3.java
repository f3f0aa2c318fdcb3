/*
 * Shows a 3D bar chart of two series over three categories in a frame with two buttons that
 * rewrite the bar values. The frame listens to both buttons itself, and actionPerformed writes
 * into the same dataset object the chart was built on, so JFreeChart redraws after each change
 * with no further calls. "ALL" sets every bar to 5.0 and "NO" restores the starting values.
 */
package br.com.dm.bio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * An example of a bar chart that can be updated by clicking buttons.
 *
 */
public class DynamicDataDemo3 extends ApplicationFrame implements ActionListener
{

    /**
     * A dataset for the chart.
     */
    private DefaultCategoryDataset dataset;

    /**
     * A demo for dynamically changing chart data.
     *
     * @param title the frame title.
     */
    public DynamicDataDemo3(final String title)
    {

        super(title);

        // In each setValue the second argument is the series (row key, shown in the legend) and
        // the third the category (column key, one group on the domain axis); the first use of a
        // key adds that row or column, so these six calls give two series across three categories.
        this.dataset = new DefaultCategoryDataset();
        this.dataset.setValue(30.0, "Girls", "SCIENCE CLASS");
        this.dataset.setValue(30.0, "Boys", "SCIENCE CLASS");
        this.dataset.setValue(10.0, "Girls", "ECONOMICS CLASS");
        this.dataset.setValue(50.0, "Boys", "ECONOMICS CLASS");
        this.dataset.setValue(5.0, "Girls", "LANGUAGE CLASS");
        this.dataset.setValue(55.0, "Boys", "LANGUAGE CLASS");

        //Criação do gráfico em si.
        JFreeChart chart = ChartFactory.createBarChart3D("Gráfico de comparações", "Datas dos exames", "Valores", this.dataset, PlotOrientation.VERTICAL, true, true, false);
  //configuração da borda do gráfico
        chart.setBorderPaint(Color.black);
        chart.setBorderVisible(true);
        //configuração da cor de fundo do gráfico
        chart.setBackgroundPaint(Color.white);
        // The cast holds because the bar-chart factory builds its chart on a CategoryPlot, which
        // carries the background and gridline paints set next.
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);


        //cor das linhas de grades
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);

        final JPanel content = new JPanel(new BorderLayout());
        //cria o panel
        ChartPanel chartPanel = new ChartPanel(chart);
        content.add(chartPanel);

        final JPanel buttonPanel = new JPanel(new FlowLayout());
        final JButton buttonAll = new JButton("ALL");
        JButton buttonno = new JButton("NO");

        // actionPerformed compares the action command, not the button text: this button reads
        // "ALL" but sends "ADD_ALL".
        buttonAll.setActionCommand("ADD_ALL");
        buttonAll.addActionListener(this);
        buttonPanel.add(buttonAll);
        // Any command other than "ADD_ALL" falls into the restoring branch of actionPerformed, so
        // this "NO" string is never tested itself.
        buttonno.setActionCommand("NO");
        buttonno.addActionListener(this);
        buttonPanel.add(buttonno);

        content.add(buttonPanel, BorderLayout.SOUTH);
        chartPanel.setPreferredSize(new java.awt.Dimension(500, 470));
        //borda vazia
        chartPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        setContentPane(content);
    }

    /**
     * Handle action events.
     *
     * @param event the event.
     */
    @Override
    public void actionPerformed(final ActionEvent event)
    {

        // setValue on an existing row and column overwrites that bar instead of adding one, and
        // each call notifies the chart, so all six bars drop to 5.0 and the chart repaints.
        if (event.getActionCommand().equals("ADD_ALL"))
        {

            this.dataset.setValue(5.0, "Girls", "SCIENCE CLASS");
            this.dataset.setValue(5.0, "Boys", "SCIENCE CLASS");
            this.dataset.setValue(5.0, "Girls", "ECONOMICS CLASS");
            this.dataset.setValue(5.0, "Boys", "ECONOMICS CLASS");
            this.dataset.setValue(5.0, "Girls", "LANGUAGE CLASS");
            this.dataset.setValue(5.0, "Boys", "LANGUAGE CLASS");
        }
        else
        {
            // These six values must match the constructor's, since this branch is what brings the
            // chart back to its starting state.
            this.dataset.setValue(30.0, "Girls", "SCIENCE CLASS");
            this.dataset.setValue(30.0, "Boys", "SCIENCE CLASS");
            this.dataset.setValue(10.0, "Girls", "ECONOMICS CLASS");
            this.dataset.setValue(50.0, "Boys", "ECONOMICS CLASS");
            this.dataset.setValue(5.0, "Girls", "LANGUAGE CLASS");
            this.dataset.setValue(55.0, "Boys", "LANGUAGE CLASS");
        }
    }

    /**
     * Starting point for the dynamic bar chart demo.
     *
     * @param args ignored.
     */
    public static void main(final String[] args)
    {

        // pack must come before centring, because centerFrameOnScreen places the frame using its
        // current size.
        final DynamicDataDemo3 demo = new DynamicDataDemo3("Dynamic Data Demo 3");
        demo.pack();
        RefineryUtilities.centerFrameOnScreen(demo);
        demo.setVisible(true);
    }

}
