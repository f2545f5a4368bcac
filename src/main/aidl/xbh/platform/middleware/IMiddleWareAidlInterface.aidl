// The board middleware's AIDL contract, with the calls that this app makes.
package xbh.platform.middleware;

interface IMiddleWareAidlInterface {
    void changeToSource(int source);
    void setThroughZoom(int id, int xmin, int ymin, int xmax, int ymax);
    void deleteThroughZoom(int id);
    void updateTouchState(int id, int state);
}
