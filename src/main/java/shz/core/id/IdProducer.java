package shz.core.id;

/**
 * ID生成器
 *
 * @param <T> ID类型
 * @param <R> 解析结果类型
 */
public interface IdProducer<T, R> {

    /**
     * @return 下一个ID
     */
    T next();

    /**
     * @param id ID
     * @return 解析结果
     */
    R analyze(T id);

}
