/*
 * Turns one sub-type's status-to-count map into a 500 by 300 pie chart and saves it as a JPEG at
 * the given path. Write failures are only logged, so callers get no signal that the file is
 * missing.
 */
package com.tellaria.insta.client.chart;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Category;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.data.general.DefaultPieDataset;

/** Writes the message counts of one sub-type by status as a pie chart in a JPEG file. */
public class PieChart {

    static Category logger = Category.getInstance(PieChart.class.getName());

    public static void getPieChart(String msgSubType, Map<String, Integer> data, String imageFilePath) {
        DefaultPieDataset<String> dataset = new DefaultPieDataset<String>();
        for (Map.Entry<String, Integer> entry : data.entrySet()) {
            dataset.setValue(entry.getKey(), entry.getValue());
        }
        try {
            // The three flags turn the legend on and turn tooltips and URLs off.
            ChartUtils.saveChartAsJPEG(new File(imageFilePath),
                    ChartFactory.createPieChart(msgSubType + " messages by status", dataset, true, false, false), 500, 300);
        } catch (Exception e) {
            logger.error("Pie chart cannot be written to " + imageFilePath + ": " + e);
        }
    }
}
