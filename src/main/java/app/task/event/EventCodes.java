/*
 * Integer event codes that EventPoster posts inside EventHolder; the names carry only the number,
 * so meaning is set by whoever subscribes. Values are distinct within this interface, though 200
 * and 201 also occur in StatusCodes.
 */
package app.task.event;

public interface EventCodes {
    int EVENT_CODE_10017 = 10017;
    int EVENT_CODE_10018 = 10018;
    int EVENT_CODE_100 = 100;
    int EVENT_CODE_101 = 101;
    int EVENT_CODE_102 = 102;

    int EVENT_CODE_111 = 111;
    int EVENT_CODE_112 = 112;
    int EVENT_CODE_113 = 113;
    int EVENT_CODE_114 = 114;
    int EVENT_CODE_115 = 115;


    int EVENT_CODE_103 = 103;
    int EVENT_CODE_106 = 106;
    int EVENT_CODE_104 = 104;
    int EVENT_CODE_105 = 105;

    int EVENT_CODE_107 = 107;
    int EVENT_CODE_109 = 109;
    int EVENT_CODE_200 = 200;
    int EVENT_CODE_201 = 201;
    int EVENT_CODE_300 = 300;
    int EVENT_CODE_301 = 301;

    int EVENT_CODE_10000 = 10000;
    int EVENT_CODE_10003 = 10003;
    /**
     * Posted by postTaskBook, whose name omits this number.
     */
    int EVENT_CODE_10006 = 10006;
    int EVENT_CODE_10007 = 10007;
    int EVENT_CODE_10010 = 10010;
    int EVENT_CODE_10014 = 10014;
    int EVENT_CODE_10015 = 10015;
    int EVENT_CODE_10016 = 10016;
}
