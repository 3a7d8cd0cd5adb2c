/*
 * Records the ids of all live threads, as keyed by Thread.getAllStackTraces, and reports how that
 * set changes. takeSnapshot stores the current ids. describeChanges compares against the stored
 * ids and then replaces them, so each call reports changes since the previous call or snapshot.
 * With nothing stored, it just lists every thread found.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ThreadMonitor {

    private List<Long> threadIds;

    public void takeSnapshot() throws Throwable {
        threadIds = getAllThreadIds();
    }

    public String describeChanges() throws Throwable {
        StringBuffer buffer = new StringBuffer();
        if(threadIds == null) {
            threadIds = getAllThreadIds();
            for(Long id: threadIds) {
                buffer.append("Found Thread: " + id + "\n");
            }
        }
        else{
            // Old ids [1,2] and new [2,3] give "Thread Created: 3" then "Thread Removed: 1".
            List<Long> oldIds = threadIds;
            threadIds = getAllThreadIds();
            for(Long id : threadIds) {
                if(!containsThread(oldIds, id)){
                    buffer.append("Thread Created: " + id + "\n");
                }
            }
            for(Long id : oldIds){
                if(!containsThread(threadIds, id)){
                    buffer.append("Thread Removed: " + id + "\n");
                }
            }
        }
        return buffer.toString();
    }

    private static List<Long> getAllThreadIds(){
        Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
        List<Long> list = new ArrayList<Long>();
        for(Thread thread : threadSet){
            list.add(thread.getId());
        }
        return list;
    }

    /**
     * Compares by long value because == on two Long objects compares references.
     */
    private static boolean containsThread(List<Long> list, Long threadId){
        for(Long id : list) {
            if(id.longValue() == threadId.longValue()) return true;
        }
        return false;
    }

    @Override
    public String toString(){
        return "Thread Monitor: " + threadIds;
    }

}
