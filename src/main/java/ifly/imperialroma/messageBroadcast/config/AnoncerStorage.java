package ifly.imperialroma.messageBroadcast.config;

import ifly.imperialroma.messageBroadcast.MessageBroadcast;
import ifly.imperialroma.messageBroadcast.annoncer.Message;
import ifly.imperialroma.messageBroadcast.annoncer.MessageAnnoncer;
import ifly.imperialroma.messageBroadcast.annoncer.MessageSequence;
import ifly.imperialroma.messageBroadcast.annoncer.MessageType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class AnoncerStorage {

    /**
     * The path is built when the object is created, so the plugin instance must already be set by
     * then.
     */
    File file = new File(MessageBroadcast.getInstance().getDataFolder()+File.separator+"messages.yml");
    YamlConfiguration config;

    public AnoncerStorage(){
        if(!file.exists()){
            // The bundled default is copied only when the file is missing; false keeps an existing
            // file from being overwritten.
            MessageBroadcast.getInstance().saveResource("messages.yml", false);
        }
        // The file is read once here, so later edits on disk are not seen by this instance.
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Writes the annoncer's current enable flag back to disk. A missing "anoncers" section or
     * annoncer key leaves a null section and throws here.
     */
    public void switchEnableAnnoncer(MessageAnnoncer annoncer){
        ConfigurationSection mainsection = config.getConfigurationSection("anoncers");
        ConfigurationSection annoncersec = mainsection.getConfigurationSection(annoncer.getKey());
        annoncersec.set("enable", annoncer.isEnable());
        try {
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unchecked because list entries are cast to String. A list message gets a newline after every
     * line, so ["a","b"] becomes "a\nb\n". A missing message stays empty.
     */
    @SuppressWarnings("unchecked")
    public List<MessageAnnoncer> load() {
        //Получаем основную секцию с конфигом
        ConfigurationSection mainsection = config.getConfigurationSection("anoncers");

        //Создаём список аннонсеров
        List<MessageAnnoncer> messageAnnoncers = new ArrayList<>();
        //Получаем все названия анонсеров
        for (String anoncerkey : mainsection.getKeys(false)) {
            //Создаём лист с сообщениями
            List<Message> messages = new ArrayList<>();

            //Получаем секцию анонсера
            ConfigurationSection anoncerSection = mainsection.getConfigurationSection(anoncerkey);

            //Получаем всё, что нам нужно
            int cooldown = anoncerSection.getInt("cooldown");

            String permissions = anoncerSection.getString("permissions");

            // A missing "enable" reads as false.
            boolean enable = anoncerSection.getBoolean("enable");

            // Names are matched case-insensitively. An unknown name throws, and a missing key
            // throws on the null.
            MessageSequence sequence = MessageSequence.valueOf(anoncerSection.getString("sequence").toUpperCase());

            //Получаем секцию с сообщениями
            ConfigurationSection messageSection = anoncerSection.getConfigurationSection("messages");
            //Беру ключи сообщений
            for (String messageKey : messageSection.getKeys(false)) {
                //Получаем секцию самого сообщения
                ConfigurationSection messagesec = messageSection.getConfigurationSection(messageKey);
                //Получаем тип для сообщения
                MessageType type = MessageType.valueOf(messagesec.getString("type").toUpperCase());

                //Делаем пустую переменную для сообщения
                String message = "";

                //Проверяем строка ли
                if (messagesec.isString("message")) {
                    //получаем сообщение
                    message = messagesec.getString("message");
                } else if (messagesec.isList("message")) {
                    //получаем сообщение в листе
                    for (String string : (List<String>) messagesec.getList("message")) {
                        //прибавляем следующую строку в сообщение
                        message += string + "\n";
                    }
                }
                //Закидываем наше сообщение в список сообщений
                messages.add(new Message(type, message));
            }

            //Создаём нашего аннонсера
            MessageAnnoncer annoncer = new MessageAnnoncer();

            annoncer.setKey(anoncerkey); // Даём ему ключ
            annoncer.setEnable(enable); // Включён ли он
            annoncer.setMessages(messages); // Задаём ему сообщения

            annoncer.setMessageSequence(sequence); // Задаём секвенцию

            annoncer.setCooldown(cooldown); // Делаем кулдаун
            annoncer.setPermission(permissions); // И пермишен для него задаём
            //Закидываем его в список аннонсеров
            messageAnnoncers.add(annoncer);

            // Disabled annoncers are still built and returned; only the start is skipped.
            if(enable){
                annoncer.start();
            }

        }

        //Возвращаем наших аннонсеров
        return messageAnnoncers;
    }
}
