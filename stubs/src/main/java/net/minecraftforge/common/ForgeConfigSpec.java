// Stand-in for Forge's config spec, read from a TOML file.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec
{
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values)
    {
        this.values = values;
    }

    public void load(Path file)
    {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build())
        {
            config.load();
            for (ConfigValue<?> value : values)
            {
                Object read = config.get(value.path);
                if (!value.check.test(read))
                    config.set(value.path, read = value.defaultValue);
                // Writes only the given comment, whereas Forge also adds a Range line for values
                // defined with a range.
                config.setComment(value.path, value.comment);
                value.value = read;
            }
            config.save();
        }
    }

    public static class Builder
    {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name)
        {
            section.add(name);
            return this;
        }

        public Builder pop()
        {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment)
        {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max)
        {
            return add(new IntValue(), path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementCheck)
        {
            return add(new ConfigValue<>(), path, defaultValue, v -> v instanceof List<?> list && list.stream().allMatch(elementCheck));
        }

        public BooleanValue define(String path, boolean defaultValue)
        {
            return add(new BooleanValue(), path, defaultValue, v -> v instanceof Boolean);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> check)
        {
            return add(new ConfigValue<>(), path, defaultValue, check);
        }

        public ForgeConfigSpec build()
        {
            return new ForgeConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value, String name, Object defaultValue, Predicate<Object> check)
        {
            value.path = new ArrayList<>(section);
            value.path.add(name);
            value.defaultValue = defaultValue;
            value.check = check;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T>
    {
        List<String> path;
        Object defaultValue;
        Predicate<Object> check;
        String comment;
        Object value;

        @SuppressWarnings("unchecked")
        public T get()
        {
            return (T) value;
        }
    }

    public static class IntValue extends ConfigValue<Integer>
    {
    }

    public static class BooleanValue extends ConfigValue<Boolean>
    {
    }
}
