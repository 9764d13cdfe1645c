/*
 * Holds the info and detail text of an update summary.
 */
package cn.belrotor.launcher2.apphub;

class UpdateSummary {
    String info;
    String detail;
}
