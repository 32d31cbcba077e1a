package config;

public class ProductCompressor {
}
