package br.com.dm.bio.gui;

import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * A demonstration application showing how to create a simple 3D bar chart.
 *
 */
public class BarChart3DDemo extends ApplicationFrame implements Resources
{

    /**
     * Creates a new demo.
     *
     * @param title the frame title.
     */
    public BarChart3DDemo(final String title)
    {

        // The frame title must be passed to the superclass first, because Java requires that call
        // to be the first statement of a constructor.
        super(title);
        super.setIconImage(ICON_WINDOW);
        final CategoryDataset dataset = createDataset();
        final JFreeChart chart = createChart(dataset);
        final ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(600, 400));
        setContentPane(chartPanel);
    }

    /**
     * Returns a sample dataset.
     *
     * @return The dataset.
     */
    private CategoryDataset createDataset()
    {
        // Each inner array is one series and each column is one category. The 9 rows of 3 values
        // give 9 series over 3 categories, and negative values are drawn below zero.
        double[][] data = new double[][]
        {
            {
                10.0, 4.0, 15.0
            },
            {
                -5.0, -7.0, 14.0
            },
            {
                6.0, 17.0, -12.0
            },
            {
                7.0, 15.0, 11.0
            },
             {
                -8.0, -6.0, 10.0
            },
            {
                9.0, 8.0, 0.0
            },
             {
                -10.0, 9.0, 7.0
            },
            {
                11.0, 13.0, 9.0
            },
            {
                -3.0, 7.0, 11.0
            }
        };
        // Series and category keys are built from these prefixes plus an index.
        return DatasetUtilities.createCategoryDataset("Series ", "Categorias ", data);
    }

    /**
     * Creates a chart.
     *
     * @param dataset a dataset.
     *
     * @return The chart.
     */
    private JFreeChart createChart(final CategoryDataset dataset)
    {
        // create the chart...
        final JFreeChart chart = ChartFactory.createBarChart3D("3D Bar Chart Demo",
                "Categorias",         // domain axis label
                "Valores",                   // range axis label
                dataset,                  // data
                PlotOrientation.VERTICAL, // orientation
                true,                     // include legend
                true,                     // tooltips
                false                     // urls
                );

        // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
        final CategoryPlot plot = chart.getCategoryPlot();
        final CategoryAxis axis = plot.getDomainAxis();
        // This is the number of datasets the plot holds when read, so the renderer below is
        // registered again under that next index.
        final int dataSetIndx = plot.getDatasetCount();
        // The cast relies on createBarChart3D having installed a BarRenderer3D.
        final BarRenderer3D renderer = (BarRenderer3D) plot.getRenderer();
        plot.setRenderer(dataSetIndx, renderer);
        // Labels are rotated up by PI/8, which is 22.5 degrees.
        axis.setCategoryLabelPositions(CategoryLabelPositions
                .createUpRotationLabelPositions(Math.PI / 8.0));
         // This changes the one shared renderer instance, so it applies under every index it is
         // registered at.
         renderer.setDrawBarOutline(false);
        return chart;
    }

    /**
     * Starting point for the demonstration application.
     *
     * @param args ignored.
     */
    public static void main(final String[] args)
    {
        final BarChart3DDemo demo = new BarChart3DDemo("3D Bar Chart Demo");
        // The frame is packed before centering, because centering uses the frame size that pack
        // computes.
        demo.pack();
        RefineryUtilities.centerFrameOnScreen(demo);
        demo.setVisible(true);
    }

}
