package app.filter;

/**
 * Format of a value: TIME for a time format, NUM for a numeric format.
 */
public enum ValueType {
    TIME,//时间格式
    NUM//数值格式
}
