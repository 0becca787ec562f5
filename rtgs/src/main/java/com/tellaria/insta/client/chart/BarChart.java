package com.tellaria.insta.client.chart;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Category;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.data.category.DefaultCategoryDataset;

/** Writes message counts, keyed by sub-type followed by status, as a bar chart in a JPEG file. */
public class BarChart {

    static Category logger = Category.getInstance(BarChart.class.getName());

    public static void displayBarChart(Map<String, Integer> data, String imageFilePath) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Map.Entry<String, Integer> entry : data.entrySet()) {
            dataset.addValue(entry.getValue(), "Messages", entry.getKey());
        }
        JFreeChart chart = ChartFactory.createBarChart("Messages by status", "Status", "Messages", dataset);
        // Each sub-type and status label is set at an angle under its bar, so no word is broken.
        chart.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        try {
            ChartUtils.saveChartAsJPEG(new File(imageFilePath), chart, 700, 400);
        } catch (Exception e) {
            logger.error("Bar chart cannot be written to " + imageFilePath + ": " + e);
        }
    }
}
