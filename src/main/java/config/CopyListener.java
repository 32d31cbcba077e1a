package config;

public interface CopyListener {
}
