package animation;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * アニメーションマネージャー実装です。<br>
 * 各アニメーションをコンテナに包み、開始からの経過時間を渡して更新します。<br>
 */
public abstract class AnimationManagerSupport<E extends Animation> implements AnimationManager<E> {

    /**
     * Copy-on-write, so containers can be removed while the list is iterated and added from other
     * threads.
     */
    protected List<AnimationContainer> m_animationContainerList = new CopyOnWriteArrayList<AnimationContainer>();


    /**
     * アニメーションコンテナ
     * アニメーションの初期化状態と開始からの経過時間を保持します。<br>
     */
    public class AnimationContainer {

        private E m_animation;

        private boolean m_initialized = false;

        private long m_time;


        public AnimationContainer(final E animation) {
            m_animation = animation;
        }


        public E getAnimation() {
            return m_animation;
        }


        public boolean isInitialized() {
            return m_initialized;
        }


        void init() {
            m_time = 0;
            m_animation.init();
            m_initialized = true;
        }


        /**
         * Adds the tick to the time since start and passes the sum; RESET starts the sum again.
         */
        void update(final long elapsedSincePreviousTick) {
            m_time += elapsedSincePreviousTick;
            if (m_animation.update(m_time) == Animation.UpdateTime.RESET) {
                m_time = 0;
            }
        }
    }


    public void add(final E animation) {
        m_animationContainerList.add(new AnimationContainer(animation));
    }


    public void remove(final E animation) {
        for (AnimationContainer ac : m_animationContainerList) {
            if (ac.getAnimation() == animation) {
                remove(ac);
            }
        }
    }


    /**
     * アニメーションコンテナ削除
     * @param ac アニメーションコンテナ
     */
    protected void remove(final AnimationContainer ac) {
        m_animationContainerList.remove(ac);
    }


    protected Iterator<AnimationContainer> getAnimationContainerIterator() {
        return m_animationContainerList.iterator();
    }


    /**
     * 未初期化のアニメーションを初期化
     */
    protected void initAnimations() {
        for (AnimationContainer ac : m_animationContainerList) {
            if (!ac.isInitialized()) {
                ac.init();
            }
        }
    }


    /**
     * 状態更新
     * Containers added since the previous tick are initialised first; finished ones get exit()
     * and are removed.
     * @param elapsedSincePreviousTick 前回更新からの経過時間(msec)
     */
    protected void updateAnimations(final long elapsedSincePreviousTick) {
        for (AnimationContainer ac : m_animationContainerList) {
            if (!ac.isInitialized()) {
                ac.init();
            } else {
                ac.update(elapsedSincePreviousTick);
            }
            if (ac.getAnimation().getStatus() == Animation.Status.FINISHED) {
                ac.getAnimation().exit();
                remove(ac);
            }
        }
    }

}
